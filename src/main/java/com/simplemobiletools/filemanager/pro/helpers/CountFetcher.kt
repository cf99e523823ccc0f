/*
 * Scans the MediaStore external Files table on a background coroutine for the one category chosen
 * by `type`. For that category it adds up the bytes of non-hidden, non-empty files, counts those
 * modified after a stored LAST_LOGIN value, and separately adds up the matching files whose path
 * lies under the SD card root. execute launches the job and reads the timestamp, then
 * fetchDataWithCursor walks the rows through queryCursor, and the results are reported on the main
 * thread. The totals live in mutable fields that are never reset, so a second execute on the same
 * instance adds to the earlier totals.
 */
package com.simplemobiletools.filemanager.pro.helpers

import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.simplemobiletools.filemanager.pro.extensions.config
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import extensions.getLongValue
import extensions.getStringValue
import extensions.hasExternalSdCard

/**
 * `type` picks the branch in fetchDataWithCursor, and the listener receives every result.
 */
class CountFetcher(
    var context: Context, var fetchDataAsyncCompleteListener: OnFetchDataAsyncCompleteListener,
    var type: Int
) {
    /**
     * Holds the running coroutine so that execute can refuse to start a second scan while this one
     * is still active.
     */
    private var fetchJob: Job? = null
    /**
     * Adds up the bytes of matching rows whose DATA path starts with sdCardPrefix, and stays 0
     * while sdCardPrefix is empty.
     */
    var sd_category_size = 0L
    private val sharedPrefFile = "com.example.new_file_manager"
    var lastLogInTime: Long? = 0L
    var category_size: Long? = 0L
    /**
     * Trims trailing slashes from the configured path and appends exactly one, so "/storage/sd//"
     * becomes "/storage/sd/". An empty path, no external card, or any thrown error gives "", which
     * turns SD tallying off.
     */
    private val sdCardPrefix: String by lazy {
        try {
            val p = context.config.sdCardPath.trimEnd('/')
            if (p.isNotEmpty() && hasExternalSdCard(context)) "$p/" else ""
        } catch (_: Throwable) { "" }
    }
    var count: Int? = 0
    /**
     * These lists are matched against the full lowercased MIME type, not just its prefix.
     */
    val extraAudioMimeTypes = arrayListOf("application/ogg")
    val extraPdfMimeTypes = arrayListOf("application/pdf")
    val extraDocumentMimeTypes = arrayListOf(
        "application/pdf", "application/msword",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/javascript"
    )
    /**
     * Used only to exclude rows from the type 5 catch-all branch.
     */
    val archiveMimeTypes = arrayListOf(
        "application/zip", "application/octet-stream", "application/json",
        "application/x-tar", "application/x-rar-compressed", "application/x-zip-compressed",
        "application/x-7z-compressed", "application/x-compressed", "application/x-gzip",
        "application/java-archive", "multipart/x-zip"
    )
    val zipTypes = arrayListOf("application/zip")

    /**
     * The scope's lifetime bounds the job, so cancelling the scope stops the scan.
     */
    fun execute(viewModelScope: CoroutineScope) {
        if (fetchJob != null && fetchJob!!.isActive) {
            // Task is already running
            return
        }

        fetchJob = viewModelScope.launch(Dispatchers.IO) {
            val settingsPrefs: SharedPreferences? = context.getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
            // If LAST_LOGIN was never stored, the default is the current time, so only rows
            // modified later than now are counted.
            lastLogInTime = settingsPrefs?.getLong("LAST_LOGIN", System.currentTimeMillis())
            val fetchedCount = fetchDataWithCursor()
            // The SD size is delivered before the main result, so a listener can hold it by the
            // time onFetchCountCompleted runs.
            withContext(Dispatchers.Main) {
                // Report the results on the main thread
                fetchDataAsyncCompleteListener.onSdCardCategorySize(type,sd_category_size)
                fetchDataAsyncCompleteListener.onFetchCountCompleted(fetchedCount, type, count, category_size)
            }
        }
    }

    interface OnFetchDataAsyncCompleteListener {
        fun onFetchCountCompleted(fetchedCount: Int?, type: Int, count: Int?, categorySize: Long?)
        fun onSdCardCategorySize(type: Int, sdSize: Long) {}
    }

    /**
     * Returns the running count, or 0 if it is null. It returns null only when something outside
     * the per-row try throws.
     */
    fun fetchDataWithCursor(): Int? {
        try {
            val externalVolumeName = MediaStore.VOLUME_EXTERNAL
            val media_uri = MediaStore.Files.getContentUri(externalVolumeName)
            val projection = arrayOf(
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.SIZE
            )
            // The callback runs once per row; each return@queryCursor skips that row without
            // stopping the loop.
            queryCursor(media_uri, projection) { cursor ->
                try {
                    val mimeType = cursor.getStringValue(MediaStore.Files.FileColumns.MIME_TYPE) ?: return@queryCursor
                    val mimetype = mimeType.lowercase(Locale.getDefault())
                    val fullName = cursor.getStringValue(MediaStore.Files.FileColumns.DISPLAY_NAME)
                    val showHidden = false
                    // A null DISPLAY_NAME throws at `!!`, and the inner catch swallows the error,
                    // so that row is skipped.
                    if (!showHidden && fullName!!.startsWith(".")) return@queryCursor
                    val size = cursor.getLongValue(MediaStore.Files.FileColumns.SIZE)
                    // Skipping zero-size rows also means that any row which matches a branch
                    // always changes category_size, which the check near the end relies on.
                    if (size == 0L) return@queryCursor
                    val lastModified = cursor.getLongValue(MediaStore.Files.FileColumns.DATE_MODIFIED)
                    if (lastModified == 0L) return@queryCursor
                    // For example, "image/jpeg" gives "image".
                    val mimeSub = mimetype.substringBefore("/")


                    // This snapshot lets the SD check below tell whether this row matched the
                    // selected category.
                    val prevCategorySize = category_size

                    // The branches are 1 image, 2 video, 3 audio plus ogg, 7 text plus document
                    // types (PDF included), 98 PDF only, 5 everything else, and 6 zip only. Any
                    // other type matches nothing.
                    when (type) {
                        3 -> {
                            if (mimeSub == "audio" || extraAudioMimeTypes.contains(mimetype)) {
                                category_size = category_size?.plus(size)
                                if (lastLogInTime!! < lastModified) {
                                    count = count?.plus(1)
                                }
                            }
                        }
                        1 -> {
                            if (mimeSub == "image") {
                                category_size = category_size?.plus(size)
                                if (lastLogInTime!! < lastModified) {
                                    count = count?.plus(1)
                                }
                            }
                        }
                        2 -> {
                            if (mimeSub == "video") {
                                category_size = category_size?.plus(size)
                                if (lastLogInTime!! < lastModified) {
                                    count = count?.plus(1)
                                }
                            }
                        }
                        7 -> {
                            if (mimeSub == "text" || extraDocumentMimeTypes.contains(mimetype)) {
                                category_size = category_size?.plus(size)
                                if (lastLogInTime!! < lastModified) {
                                    count = count?.plus(1)
                                }
                            }
                        }
                        98 -> {
                            if (extraPdfMimeTypes.contains(mimetype)) {
                                category_size = category_size?.plus(size)
                                if (lastLogInTime!! < lastModified) {
                                    count = count?.plus(1)
                                }
                            }
                        }
                        5 -> {
                            // "application/pdf" is in extraDocumentMimeTypes, so PDFs are excluded
                            // here as well, and so are zip and the other archive types.
                            if (!(mimeSub == "image" || mimeSub == "video" || mimeSub == "audio" || mimeSub == "text" ||
                                     extraAudioMimeTypes.contains(mimetype) || extraDocumentMimeTypes.contains(mimetype)
                                        || archiveMimeTypes.contains(mimetype))) {
                                category_size = category_size?.plus(size)
                                if (lastLogInTime!! < lastModified) { count = count?.plus(1) }
                            }

                        }
                        6 -> {
                            // Only "application/zip" matches, so "application/x-zip-compressed" is
                            // not counted here.
                            if (zipTypes.contains(mimetype)) {
                                category_size = category_size?.plus(size)
                                if (lastLogInTime!! < lastModified) { count = count?.plus(1) }
                            }
                        }
                    }

                    // The DATA path is read only for rows that just added to category_size, which
                    // avoids a column lookup on non-matching rows.
                    if (sdCardPrefix.isNotEmpty() && category_size != prevCategorySize) {
                        val path = cursor.getStringValue(MediaStore.Files.FileColumns.DATA)
                        if (path != null && path.startsWith(sdCardPrefix)) {
                            sd_category_size += size
                        }
                    }

                } catch (ignored: Exception) {
                }
            }
            return count ?: 0
        } catch (e: Exception) {
        }
        return null
    }


    /**
     * If the URI or the cursor is null, or moveToFirst fails, the callback never runs. Query
     * errors are swallowed, and the cursor is closed in every case.
     */
    private fun queryCursor(uri: Uri?, projection: Array<String>, callback: (cursor: Cursor) -> Unit) {
        var cursor: Cursor? = null
        try {
            cursor = uri?.let { context.contentResolver.query(it, projection, null, null, null) }
            if (cursor?.moveToFirst() == true) {
                do {
                    callback(cursor)
                } while (cursor.moveToNext())
            }
        } catch (ignored: Exception) {
        } finally {
            cursor?.close()
        }
    }

}
