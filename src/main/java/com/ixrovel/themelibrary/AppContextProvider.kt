/*
 * Stores the application context in a static field when the system creates this provider, so code
 * without a Context can reach it through getAppContext.
 */
package com.ixrovel.themelibrary

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.net.Uri

/** Keeps the application context; Android creates the provider before Application.onCreate. */
class AppContextProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        appContext = context?.applicationContext
        return true
    }

    /**
     * The provider serves no data: queries and inserts return null, and delete and update report
     * zero rows.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

    companion object {
        private var appContext: Context? = null
        /**
         * Null until onCreate has run.
         */
        @JvmStatic fun getAppContext(): Context? = appContext
    }
}
