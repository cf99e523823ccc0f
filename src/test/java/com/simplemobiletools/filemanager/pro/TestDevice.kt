package com.simplemobiletools.filemanager.pro

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.util.UUID
import java.util.concurrent.Executors

/** What WorkManager hands a worker when it runs one: a real WorkerParameters on its own executor. */
fun workerParams(): WorkerParameters {
    val exec = Executors.newSingleThreadExecutor()
    val done = { SettableFuture.create<Void>().apply { set(null) } }
    return WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, exec,
        WorkManagerTaskExecutor(exec), WorkerFactory.getDefaultWorkerFactory(),
        ProgressUpdater { _, _, _ -> done() }, ForegroundUpdater { _, _, _ -> done() })
}

/** The device's media index (authority "media") for tests: one files table; a query it can't answer gives no rows. */
class TestMediaStore : ContentProvider() {
    private lateinit var db: SQLiteDatabase
    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE files(_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT, _size INTEGER, date_modified INTEGER, date_added INTEGER, media_type INTEGER)")
        return true
    }
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
        runCatching { db.query("files", projection, selection, args, null, null, sort) }.getOrElse { MatrixCursor(projection ?: arrayOf()) }
    override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, db.insert("files", null, values))
    override fun getType(uri: Uri): String? = null
    /** The file of a row, read through its content uri as a gallery hands it on. */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        db.query("files", arrayOf("_data"), "_id = ?", arrayOf(uri.lastPathSegment), null, null, null).use {
            if (!it.moveToFirst()) throw java.io.FileNotFoundException(uri.toString())
            ParcelFileDescriptor.open(java.io.File(it.getString(0)), ParcelFileDescriptor.parseMode(mode))
        }
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = db.delete("files", selection, args)
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = db.update("files", values, selection, args)
}

fun Context.addMedia(path: String, mime: String, size: Long, modifiedSec: Long): Uri? =
    contentResolver.insert(android.provider.MediaStore.Files.getContentUri("external"), ContentValues().apply {
        put("_data", path); put("_display_name", path.substringAfterLast('/')); put("mime_type", mime)
        put("_size", size); put("date_modified", modifiedSec); put("date_added", modifiedSec)
    })
