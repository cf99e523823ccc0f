/*
 * Finds APK files on external storage in the background and hands them to a listener on the main
 * thread. doInBackground calls fetchApkFiles, which queries the MediaStore files table through
 * queryCursor. The per-row callback keeps non-empty rows whose lowercased MIME type is in
 * mimeTypes and turns each into a FileItem, with a readable size from formatSize. onPostExecute
 * then passes the list to fetchDataAsyncCompleteListener. Failures are swallowed at every level,
 * so the listener gets a partial or empty list rather than an error.
 */
package com.example.cleanmaster

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.AsyncTask
import android.provider.MediaStore
import extensions.getLongValue
import extensions.getStringValue

import java.io.File
import java.util.ArrayList
import java.util.Locale

class ApkFetcher(
    var context: Context,
    var fetchDataAsyncCompleteListener: ApkFetchListener
) : AsyncTask<Void, Void, ArrayList<FileItem>>() {

    /**
     * Returned when fetchApkFiles fails as a whole; nothing in this class adds to it, so the
     * listener then gets an empty list.
     */
    var results: ArrayList<FileItem> = ArrayList()

    override fun doInBackground(vararg params: Void?): ArrayList<FileItem> {
        return fetchApkFiles()
    }

    interface ApkFetchListener {
        fun onFetchComplete(results: ArrayList<FileItem>?)
    }

    val mimeTypes =
        arrayListOf("application/vnd.android.package-archive")

    fun fetchApkFiles(): ArrayList<FileItem> {
        val contentUri: Uri?
        try {
            contentUri = MediaStore.Files.getContentUri("external")
            val projection = arrayOf(
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns._ID
            )
            val apks = ArrayList<FileItem>()
            // The query has no selection, so every indexed file is visited and the MIME and size
            // checks below do all the filtering.
            queryCursor(contentUri, projection) {

                // A failing row is dropped silently so that one bad entry does not end the scan.
                try {
                    val mimeType = getStringValue(MediaStore.Files.FileColumns.MIME_TYPE)?.lowercase(Locale.getDefault())
                    if (mimeType != null) {
                        val fileSize = getLongValue(MediaStore.Files.FileColumns.SIZE)
                        val filePath = getStringValue(MediaStore.Files.FileColumns.DATA)

                        // Filter out empty files
                        if (fileSize == 0L) {
                            // Leaves only this row's lambda; queryCursor goes on to the next row.
                            return@queryCursor
                        }
                        val fileName =
                            File(filePath).name ?: ""
                        val dateModified =
                            getLongValue(MediaStore.Files.FileColumns.DATE_MODIFIED)
                        val size = formatSize(fileSize.toDouble())

                        // Matched exactly against mimeTypes after the lowercasing above.
                        if (mimeTypes.contains(mimeType)) {
                            var newFile = FileItem(
                                path = filePath,
                                title = fileName,
                                size = fileSize,
                                dateModified = dateModified,
                                isSelected = false,
                                sizeString = size
                            )
                            newFile.let { file ->
                                apks.add(file)
                            }
                        }

                    }
                } catch (e: Exception) {
                }
            }
            return apks
        } catch (e: Exception) {
            return results
        }
    }
    /**
     * Divides by 1024 until the value is below 1024, moving up one unit each time, then prints it
     * with the given number of decimals. For example, 1536 becomes 1.5 after one division and
     * yields "1.50 KB", while 1023 stays "1023.00 bytes". String.format uses the default locale,
     * so the decimal separator can vary.
     */
    fun formatSize(bytes: Double, decimals: Int = 2): String {
        val units = arrayOf("bytes", "KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB")
        var size = bytes
        var unitIndex = 0

        while (size >= 1024 && unitIndex < units.size) {
            size /= 1024
            unitIndex++
        }
        return "${String.format("%.${decimals}f", size)} ${units[unitIndex]}"
    }
    override fun onPostExecute(list: ArrayList<FileItem>?) {
        super.onPostExecute(list)
        fetchDataAsyncCompleteListener.onFetchComplete(list)
    }

    /**
     * Runs callback with the cursor as receiver, once per row. A null uri or a failing query
     * returns without calling it, and an empty result never calls it. use closes the cursor, and
     * an exception while iterating ends the loop quietly while keeping what earlier rows produced.
     */
    fun queryCursor(
        uri: Uri?,
        projection: Array<String>,
        callback: Cursor.() -> Unit
    ) {
        val cursor = try {
            uri?.let {
                context.contentResolver.query(it, projection, null, null, null)
            }
        } catch (exception: Exception) {
            return
        }

        try {
            cursor?.use {
                if (cursor.moveToFirst()) {
                    do {
                        callback.invoke(cursor)
                    } while (cursor.moveToNext())
                }
            }
        } catch (exception: Exception) {
        }
    }
}
