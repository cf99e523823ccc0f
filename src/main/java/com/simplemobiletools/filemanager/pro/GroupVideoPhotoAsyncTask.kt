/*
 * Collects recently changed media for a date-grouped view. It reads images from MediaStore's image
 * table and videos and office or text documents from the files table, turning each row into a
 * ListItem with its modification time in milliseconds and a yyyy-MM-dd day label. execute runs the
 * three queries one after another on the calling thread, merges the results and groups them by day
 * label with the newest day first. It then hands the listener a RecentUpdatedFiles holding
 * parallel key and value lists. runCatching swallows any exception raised inside execute, so in
 * that case the listener may never be called.
 */
package com.simplemobiletools.filemanager.pro

import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.simplemobiletools.commons.ListItem
import extensions.getLong
import extensions.getString
import java.text.SimpleDateFormat
import java.util.Locale

class GroupVideoPhotoAsyncTask(
    var context: Context,
    var recentFetchAsyncCompleteListener: RecentFetchAsyncCompleteListener
) {
    /**
     * The formatter uses the device's default locale and time zone, so the same timestamp can get
     * a different day label on different devices. With ASCII digits, this pattern sorts as text in
     * calendar order, and the key sort in execute relies on that.
     */
    private val dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * fetchDataWithCursor returns this list when its query setup throws; no shown code adds to it.
     */
    var fileDataClassListe = ArrayList<ListItem>()
    /**
     * This keeps its initial value of 0 until getImages reads the stored value.
     */
    private var lastLogInTime: Long? = 0
    private val sharedPrefFile =
        "com.example.new_file_manager"

    private fun getImages(): ArrayList<ListItem>? {
        val sharedPreferences: SharedPreferences? =
            context.getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
        lastLogInTime = sharedPreferences?.getLong("LAST_LOGIN", System.currentTimeMillis())
        val images: ArrayList<ListItem> = ArrayList<ListItem>()
        // A missing resolver gives null rather than an empty list, and execute treats null as
        // having no images.
        val cr = context.contentResolver ?: return null
        try {
            val order = MediaStore.Images.Media.DATE_ADDED + " DESC"
            val cursor: Cursor =
                cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null, order) ?: return null
            try {
                // getColumnIndexOrThrow throws when a column is absent from the projection; the
                // catch below turns that into a null result, which drops every image.
                val pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                val mimeColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE)
                val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
                val dateTakenColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN)
                val dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)
                val sizeColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE)
                while (cursor.moveToNext()) {
                    cursor.getLong(dateTakenColumn)
                    val name: String? = cursor.getString(nameColumn)
                    val data: String? = cursor.getString(pathColumn)
                    val size = cursor.getLong(sizeColumnIndex)
                    val dateModified: Long = cursor.getLong(dateModifiedColumn)
                    val mimeType = cursor.getString(mimeColumnIndex)
                    // DATE_MODIFIED is stored in seconds, so for example 90 becomes 90,000 ms
                    // before it is formatted and stored.
                    val dateMillis = dateModified * 1000
                    val dateFormatelika = dateFormatter.format(dateMillis)
                    // Rows without a path are skipped, while a missing name is stored as an empty
                    // string.
                    if (data != null) {
                        images.add(
                            ListItem(
                                path = data,
                                name = name ?: "",
                                isSectionTitle = false,
                                children = 0,
                                size = size,
                                modified = dateMillis,
                                dateText = dateFormatelika,
                                mimeType = mimeType,
                                isNew = (lastLogInTime ?: System.currentTimeMillis()) < dateModified // Check if file was modified after last login
                            )
                        )
                    }
                }
                // The finally block still closes the cursor after this return.
                return images
            } finally {
                cursor.close()
            }
        } catch (e: OutOfMemoryError) {
            return null
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Runs a query sorted by DATE_ADDED, newest first, and calls the callback once per row.
     * cursor.use closes the cursor even when the loop throws. Any exception from the query or a
     * callback ends the walk silently, and rows already handled stay handled.
     */
    private fun queryCursor(
        uri: Uri?,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        callback: (cursor: Cursor) -> Unit
    ) {
        // A null uri returns at once without calling the callback.
        val url = uri ?: return
        try {
            val cursor = context.contentResolver.query(
                url,
                projection,
                selection,
                selectionArgs,
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC"
            ) ?: return

            cursor.use {
                while (cursor.moveToNext()) {
                    callback(cursor)
                }
            }
        } catch (e: Exception) {
        }
    }


    fun execute() {
        runCatching {
            val images = getImages()
            // The values 2 and 7 select fetchDataWithCursor's video and document branches.
            val videos = fetchDataWithCursor((2))
            val documents = fetchDataWithCursor((7))

            val all = mutableListOf<ListItem>()
            images?.let { all.addAll(it) }
            all.addAll(videos)
            all.addAll(documents)

            // Items are first sorted by dateMillis, newest first. groupBy keeps that order inside
            // each day group. The day keys are then re-sorted as text, which puts the latest
            // yyyy-MM-dd label first, and toMap keeps that order.
            val groupedDataClassList = all.sortedByDescending { it.dateMillis }
                .groupBy { it.dateText.orEmpty() }
                .toList()
                .sortedByDescending { it.first }  // Sort dates descending (latest to old)
                .toMap()

            // Values and keys come from the same ordered map, so mValues[i] always holds the items
            // labelled mKeys[i].
            val list = groupedDataClassList.values.map { it.toMutableList() }
            val listDates = groupedDataClassList.keys.map { it.orEmpty() }

            val recentUpdatedFiles = RecentUpdatedFiles(
                mKeys = listDates,
                mValues = list
            )
            // The total counts every merged item across all groups.
            recentUpdatedFiles.totalCount = all.size

            // The listener runs synchronously, on the same thread that called execute.
            recentFetchAsyncCompleteListener.recentFetchCompleted(recentUpdatedFiles)

        }
    }

    companion object {
        /**
         * Every column that getImages looks up with getColumnIndexOrThrow appears here; removing
         * one makes that lookup throw, and getImages then returns null.
         */
        private val IMAGE_PROJECTION = arrayOf(
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.DATE_MODIFIED,
            MediaStore.Images.ImageColumns.DATE_ADDED,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.SIZE
        )
    }

    interface RecentFetchAsyncCompleteListener {
        fun recentFetchCompleted(audiosList: RecentUpdatedFiles?)
    }

    /**
     * Queries MediaStore's files table with a filter chosen by type: 1 for images, 2 for videos
     * and 7 for documents matched by MIME substring. It keeps rows that have a MIME type, a path
     * and a non-zero size, and whose name does not start with a dot. Rows that fail individually
     * are skipped without stopping the rest.
     */
    fun fetchDataWithCursor(type: Int?): ArrayList<ListItem> {
        val listing = ArrayList<ListItem>()

        return try {
            val qUri = MediaStore.Files.getContentUri("external")

            val projection = arrayOf(
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
            )

            val selection: String
            val selectionArgs: Array<String>

            when (type) {
                1 -> {
                    selection = "${MediaStore.Files.FileColumns.MEDIA_TYPE}=?"
                    selectionArgs = arrayOf("${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE}")
                }

                2 -> {
                    selection = "${MediaStore.Files.FileColumns.MEDIA_TYPE}=?"
                    selectionArgs = arrayOf("${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO}")
                }

                7 -> {
                    // The eight LIKE clauses pair one-to-one with the eight arguments below, so
                    // adding a pattern means adding both; for example, "%plain%" matches
                    // text/plain.
                    selection = "${MediaStore.Files.FileColumns.MIME_TYPE} LIKE ? OR " +
                            "${MediaStore.Files.FileColumns.MIME_TYPE} LIKE ? OR " +
                            "${MediaStore.Files.FileColumns.MIME_TYPE} LIKE ? OR " +
                            "${MediaStore.Files.FileColumns.MIME_TYPE} LIKE ? OR " +
                            "${MediaStore.Files.FileColumns.MIME_TYPE} LIKE ? OR " +
                            "${MediaStore.Files.FileColumns.MIME_TYPE} LIKE ? OR " +
                            "${MediaStore.Files.FileColumns.MIME_TYPE} LIKE ? OR " +
                            "${MediaStore.Files.FileColumns.MIME_TYPE} LIKE ?"
                    selectionArgs = arrayOf(
                        "%pdf%",
                        "%msword%",
                        "%officedocument.wordprocessingml%",
                        "%vnd.ms-excel%",
                        "%officedocument.spreadsheetml%",
                        "%plain%",
                        "%vnd.ms-powerpoint%",
                        "%officedocument.presentationml%"
                    )
                }

                else -> {
                    selection = "null"
                    selectionArgs = arrayOf()
                }
            }

            queryCursor(qUri, projection, selection, selectionArgs) {
                try {
                    // return@queryCursor leaves only this row's lambda call, so queryCursor moves
                    // on to the next row.
                    val mime = it.getString(MediaStore.Files.FileColumns.MIME_TYPE) ?: return@queryCursor
                    val mimeSafe = mime.lowercase(Locale.getDefault())
                    val name = it.getString(MediaStore.Files.FileColumns.DISPLAY_NAME)

                    // A null or empty name is kept and stored as an empty string.
                    if (!name.isNullOrEmpty() && name.startsWith(".")) return@queryCursor

                    val size = it.getLong(MediaStore.Files.FileColumns.SIZE)
                    if (size == 0L) return@queryCursor

                    val path = it.getString(MediaStore.Files.FileColumns.DATA) ?: return@queryCursor

                    val modified = it.getLong(MediaStore.Files.FileColumns.DATE_MODIFIED) * 1000
                    // Only the part before the slash is kept, so "video/mp4" is stored as "video",
                    // unlike getImages, which stores the full MIME type.
                    val fileType = mimeSafe.substringBefore("/")

                    val dateText = dateFormatter.format(modified)

                    val childCnt = 0
                    val fileDirItem = ListItem(
                        path = path,
                        name = name ?: "",
                        isSectionTitle = false,
                        children = childCnt,
                        size = size,
                        modified = modified,
                        dateText = dateText,
                        mimeType = fileType
                    )

                    // Types 1 and 2 check the top-level type again, type 7 keeps everything the
                    // selection matched, and any other type adds nothing.
                    when (type) {
                        1 -> {
                            if (fileType == "image") {
                                listing.add(fileDirItem)
                            }
                        }

                        2 -> {
                            if (fileType == "video") {
                                listing.add(fileDirItem)
                            }
                        }

                        7 -> {
                            listing.add(fileDirItem)
                        }
                    }
                } catch (_: Exception) {
                }
            }
            // The list may be partial if queryCursor stopped early because of an exception.
            listing
        } catch (e: Exception) {
            fileDataClassListe
        } catch (e: OutOfMemoryError) {
            fileDataClassListe
        }
    }
}
