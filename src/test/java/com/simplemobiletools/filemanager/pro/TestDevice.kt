package com.simplemobiletools.filemanager.pro

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.io.File
import java.io.RandomAccessFile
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

/** The device's media index (authority "media") for tests, as a phone keeps it: one files table, where a row inserted
 *  with a folder and a name gets its path, and one with a mime type its media type; the images, audio and video
 *  tables are the rows of their type. A query it can't answer gives no rows. */
class TestMediaStore : ContentProvider() {
    private lateinit var db: SQLiteDatabase
    private val types = mapOf("image" to 1, "images" to 1, "audio" to 2, "video" to 3)
    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE files(_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, relative_path TEXT, mime_type TEXT, _size INTEGER, " +
            "date_modified INTEGER, date_added INTEGER, datetaken INTEGER, media_type INTEGER, width INTEGER, height INTEGER, duration INTEGER, bitrate INTEGER)")
        return true
    }
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val typed = types[uri.pathSegments.getOrNull(1)]?.let { t -> "media_type=$t" + (selection?.let { " AND ($it)" } ?: "") } ?: selection
        return runCatching { db.query("files", projection, typed, args, null, null, sort) }.getOrElse { MatrixCursor(projection ?: arrayOf()) }
    }
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values)
        val name = row.getAsString("_display_name")
        if (row.getAsString("_data") == null && name != null)
            row.put("_data", File(Environment.getExternalStorageDirectory(), (row.getAsString("relative_path") ?: "") + "/" + name).path)
        if (row.getAsInteger("media_type") == null) row.put("media_type", types[row.getAsString("mime_type")?.substringBefore('/')] ?: 0)
        return ContentUris.withAppendedId(uri, db.insert("files", null, row))
    }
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

/** A file of [size] bytes (zeros) in [dir] of the shared storage, and its row as a phone's media store lists it. */
fun Context.addMediaFile(dir: String, name: String, mime: String, size: Long, modifiedSec: Long = System.currentTimeMillis() / 1000): File {
    val file = File(Environment.getExternalStorageDirectory(), "$dir/$name").apply { parentFile!!.mkdirs(); RandomAccessFile(this, "rw").use { it.setLength(size) } }
    contentResolver.insert(MediaStore.Files.getContentUri("external"), ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, name); put(MediaStore.MediaColumns.RELATIVE_PATH, "$dir/"); put(MediaStore.MediaColumns.MIME_TYPE, mime)
        put(MediaStore.MediaColumns.SIZE, size); put(MediaStore.MediaColumns.DATE_MODIFIED, modifiedSec)
    })
    return file
}
