package com.beldarex.hiderx

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import org.robolectric.Robolectric

/** The device's media index for tests (authority "media"): it indexes nothing, so a removal finds no row. */
class TestMediaIndex : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
        MatrixCursor(projection ?: arrayOf())
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        fun install() { Robolectric.setupContentProvider(TestMediaIndex::class.java, "media") }
    }
}
