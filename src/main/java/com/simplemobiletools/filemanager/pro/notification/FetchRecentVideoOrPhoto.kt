/*
 * Builds the list of recent photos and videos for a notification on a background thread and hands
 * the result back on the main thread. execute loads the last-login time from shared preferences
 * and checks storage access. It then merges image rows from getImages with video rows from
 * fetchDataWithCursor(2), publishes that list to NotificationRecentData.newlyAddedFiles and sorts
 * it newest-first in place. Both list builders mark an item new by comparing its date with
 * lastLogInTime, so that field has to be loaded before they run. getRecentAddedVideoData and
 * getRecentAddedPhotoData gather WidgetInfo entries from MediaStore and from fixed folders under
 * external storage.
 */
package com.simplemobiletools.filemanager.pro.notification

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.core.content.ContextCompat

import com.simplemobiletools.commons.ExceptionLogger
import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.filemanager.pro.NotificationRecentData
import com.simplemobiletools.filemanager.pro.WidgetImageFileFilter
import com.simplemobiletools.filemanager.pro.WidgetVideoFileFilter

import helpers.CursorHelper

import java.io.File
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Comparator
import java.util.Locale

/**
 * The scope comes from MainScope by delegation, so launch in execute starts on the main thread.
 * With a null mContext the image query fails and the listener gets null. With a null listner the
 * result is computed but nobody receives it.
 */
class FetchRecentVideoOrPhoto(var mContext: Context?, var listner: OnRecentDataFetched?) : CoroutineScope by MainScope() {
    /**
     * Read only as the fallback result of fetchDataWithCursor when it throws. execute and
     * getImages each build their own local list of the same name.
     */
    var fileDataClassListe: ArrayList<ListItem> = arrayListOf()

  /**
   * Reads every image row from MediaStore, newest DATE_ADDED first, into ListItem entries typed
   * "image". Any exception or OutOfMemoryError ends in null rather than a partial list. That
   * includes the NullPointerException from !! when the query returns no cursor.
   */
  private fun getImages(): ArrayList<ListItem>? {
      val fileDataClassListe = arrayListOf<ListItem>()

      try {
          val imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

          mContext?.contentResolver?.query(
              imagesUri,
              IMAGE_PROJECTION,
              null,
              null,
              "${MediaStore.Images.Media.DATE_ADDED} DESC"
          )!!.use { cursor ->
              // Column indices
              val pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
              val nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
              val takenDateIndex =
                  cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN)
              val modifiedDateIndex =
                  cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)
              val sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)

              while (cursor.moveToNext()) {
                  // DATE_TAKEN is in milliseconds while DATE_MODIFIED is in seconds. That is why
                  // updatedDate is multiplied by 1000 below and itemDate is not.
                  val itemDate = cursor.getLong(takenDateIndex)
                  val displayName = cursor.getString(nameIndex)
                  val filePath = cursor.getString(pathIndex)
                  val filesize = cursor.getLong(sizeIndex)

                  val updatedDate = cursor.getLong(modifiedDateIndex)

                  // Example: an updatedDate of 1,700,000,000 seconds becomes 1,700,000,000,000 ms,
                  // which is then formatted as a yyyy-MM-dd string in the default time zone.
                  val formattedDate =
                      SimpleDateFormat("yyyy-MM-dd").format(updatedDate * 1000)

                  CursorHelper.getLongValue(cursor, MediaStore.Images.Media.DATE_MODIFIED)

                  // lastLogInTime is treated as seconds and scaled to ms to compare with
                  // DATE_TAKEN. A stored 0 stays 0 and fails the >= 1 test, so nothing counts as
                  // new until a login time exists. A null lastLogInTime throws here, and getImages
                  // returns null.
                  val isNew =
                      lastLogInTime?.times(1000)!!.let { it >= 1 && it < itemDate }

                  // Rows with a null path are dropped. modified is stored in ms, the same unit the
                  // video entries use, so DateComparator can interleave both kinds.
                  filePath?.let {
                      val imgFile = ListItem(
                          it,
                          displayName,
                          false,
                          0,
                          filesize,
                          updatedDate * 1000,
                          false,
                          null,
                          formattedDate,
                          "image",
                          null,
                          isNew,
                          null,
                          null,
                          false
                      )
                      fileDataClassListe.add(imgFile)
                  }
              }
          }

          return fileDataClassListe
      } catch (e: Exception) {
          return null
      } catch (e: OutOfMemoryError) {
          return null
      }
  }

    /**
     * From Android R on, only all-files access counts. The runtime write permission is checked
     * only on older versions, through hasPermissionWidget.
     */
    private fun checkPermission(permissionId: Int): Boolean {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> Environment.isExternalStorageManager()
            else -> hasPermissionWidget(permissionId)
        }
    }

    /**
     * timeStamp holds seconds in every shown use: DATE_MODIFIED is taken directly, and
     * File.lastModified() is divided by 1000 for folder files.
     */
    data class WidgetInfo(var filePath: String?, var timeStamp: Long, var isVideo: Boolean, var isStatus: Boolean = false)

    /**
     * Private preferences file from which execute reads the LAST_LOGIN value.
     */
    private val sharedPrefFile = "com.example.new_file_manager"
    /**
     * Loaded by execute before either list builder runs. It becomes null when there is no context,
     * because prefs is then null and the safe call yields null.
     */
    var lastLogInTime: Long? = 0
    /**
     * Built once at construction from the external storage root. NEW_STATUS_PATH is read only when
     * this folder yields no matching files.
     */
    val STATUS_PATH =
        "" + Environment.getExternalStorageDirectory().absolutePath + "/WhatsApp/Media/.Statuses"
    val NEW_STATUS_PATH =
        "" + Environment.getExternalStorageDirectory().absolutePath + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses"
    val TELEGRAM_VIDEO_PATH =
        "" + Environment.getExternalStorageDirectory().absolutePath + "/Telegram/Telegram Video"
    val TELEGRAM_IMAGE_PATH =
        "" + Environment.getExternalStorageDirectory().absolutePath + "/Telegram/Telegram Images"
    /**
     * Two-column projections, since the recent-data readers need only the path and modification
     * time.
     */
    val VIDEO_RECENT = arrayOf(MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_MODIFIED)
    val PHOTO_RECENT = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED)
    /**
     * Row threshold for the MediaStore part of the recent readers. With the default 5, a table of
     * more than five rows is cut to its first six (indices 0..5).
     */
    var NUMBER_OFFSET = 5

    /**
     * Work runs on Dispatchers.IO, and the listener is called after switching to Dispatchers.Main.
     * Exactly one callback is made per call, either with the list or with null.
     */
    fun execute() {
        launch {
            withContext(Dispatchers.IO) {
                val prefs = mContext?.getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
                // This has to happen before getImages and fetchDataWithCursor, which both test
                // against lastLogInTime to set isNew.
                lastLogInTime = prefs?.getLong("LAST_LOGIN", 0L)

                // Without storage access no query runs and the listener receives null.
                if (checkPermission(2)) {
                    // Null when the image query fails. Every later use goes through a safe call or
                    // a null check, so that failure reaches the listener as null.
                    val fileDataClassListe = getImages()
                    val videoList = fetchDataWithCursor(2)

                    /* Add all images and video*/
                    fileDataClassListe?.addAll(videoList)

                    // The sorted copy is not kept; the list is sorted in place further down
                    fileDataClassListe?.sortedByDescending {
                        it.modified
                    }
                    // Published before the in-place sort further down runs.
                    NotificationRecentData.newlyAddedFiles = fileDataClassListe

                    // Both calls return MediaStore rows plus folder files as WidgetInfo. Photo
                    // entries are appended after the video entries.
                    var videoData = getRecentAddedVideoData()
                    var photoData = getRecentAddedPhotoData()
                    if (videoData == null) {
                        videoData = arrayListOf()
                        if (photoData != null)
                            if (photoData.size > 0)
                                videoData.addAll(photoData)
                    } else {
                        if (photoData != null) videoData.addAll(photoData)
                    }

                    // Null or empty lists are left alone. Otherwise DateComparator puts the
                    // largest modified value first, mixing images and videos by time.
                    if (fileDataClassListe != null && fileDataClassListe.size > 0) {
                        Collections.sort(fileDataClassListe, DateComparator())
                    }

                    withContext(Dispatchers.Main) {
                        // Called on the main thread with the sorted list, which may be null.
                        listner?.onDataFetched(fileDataClassListe)
                    }
                } else withContext(Dispatchers.Main) {
                    listner?.onDataFetched(null)
                }
            }
        }
    }

    /**
     * Collects the newest MediaStore videos, then video files from the status folder or its
     * fallback, then from TELEGRAM_VIDEO_PATH, all with isVideo true. Only the MediaStore part is
     * ordered; folder files follow in listFiles order. A query failure is swallowed and drops only
     * the MediaStore part.
     */
    private fun getRecentAddedVideoData(): ArrayList<WidgetInfo> {
        val videoList = arrayListOf<WidgetInfo>()
        try {
            val cursor = mContext?.applicationContext?.contentResolver?.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                VIDEO_RECENT, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC"
            )
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                    val modifiedDateIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED)
                    val count = cursor.count
                    // Example: with NUMBER_OFFSET 5 and 20 rows, indices 0..5 give six entries.
                    // With 4 rows, the do-while takes all four. moveToFirst above guarantees the
                    // do-while starts on a valid row.
                    if (count > NUMBER_OFFSET) {
                        for (index in 0..NUMBER_OFFSET) {
                            videoList.add(
                                WidgetInfo(
                                    cursor.getString(pathIndex),
                                    cursor.getLong(modifiedDateIndex), true
                                )
                            )
                            cursor.moveToNext()
                        }
                    } else {
                        do {
                            videoList.add(
                                WidgetInfo(
                                    cursor.getString(pathIndex),
                                    cursor.getLong(modifiedDateIndex), true
                                )
                            )
                        } while (cursor.moveToNext())
                    }
                }
                if (!cursor.isClosed) {
                    cursor.close()
                }
            }
        } catch (e: Exception) {
        }

        /*WhatsApp Status videos*/
        var statusFiles = arrayListOf<WidgetInfo>()
        // A listing failure is logged and leaves statusFiles as collected so far; the steps after
        // it still run.
        val statusDirectory = File(STATUS_PATH)
        try {
            if (statusDirectory.exists()) {
                statusDirectory.listFiles(WidgetVideoFileFilter())?.let { files ->
                    files.forEach {
                        if (it != null && it.exists()) statusFiles.add(
                            WidgetInfo(
                                it.path,
                                it.lastModified() / 1000,
                                true
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionLogger.logException(e)
        }

        // The fallback folder is read only when the first gave nothing. Unlike the first, it also
        // skips zero-length files.
        if (statusFiles.size == 0) {
            val statusDirectory = File(NEW_STATUS_PATH)
            try {
                if (statusDirectory.exists()) {
                    statusDirectory.listFiles(WidgetVideoFileFilter())?.let { files ->
                        files.forEach {
                            if (it != null && it.exists() && it.length() > 0) statusFiles.add(
                                WidgetInfo(
                                    it.path,
                                    it.lastModified() / 1000,
                                    true
                                )
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ExceptionLogger.logException(e)
            }
        }
        videoList.addAll(statusFiles)

        /*Telegram Videos*/

        var teleVideos = arrayListOf<WidgetInfo>()
        try {
            // Same listing as the status folders, but with no zero-length check.
            val statusDirectory = File(TELEGRAM_VIDEO_PATH)

            if (statusDirectory.exists()) {
                statusDirectory.listFiles(WidgetVideoFileFilter())?.let { files ->
                    files.forEach {
                        if (it != null && it.exists()) teleVideos.add(
                            WidgetInfo(
                                it.path,
                                it.lastModified() / 1000,
                                true
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionLogger.logException(e)
        }
        videoList.addAll(teleVideos)
        return videoList

    }

    /**
     * Same three-stage collection as getRecentAddedVideoData, but for images. It sets isVideo
     * false and uses WidgetImageFileFilter instead of the video filter.
     */
    private fun getRecentAddedPhotoData(): ArrayList<WidgetInfo> {
        val imageList = arrayListOf<WidgetInfo>()
        try {
            val cursor = mContext?.applicationContext?.contentResolver?.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PHOTO_RECENT,
                null,
                null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC"
            )
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    val modifiedDateIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)
                    val count = cursor.count
                    if (count > NUMBER_OFFSET) {
                        // The bound is the literal 0..5, so six rows are taken whenever count
                        // exceeds NUMBER_OFFSET, whatever NUMBER_OFFSET currently holds.
                        for (index in 0..5) {
                            imageList.add(
                                WidgetInfo(
                                    cursor.getString(pathIndex),
                                    cursor.getLong(modifiedDateIndex), false
                                )
                            )
                            cursor.moveToNext()
                        }
                    } else {
                        do {
                            imageList.add(
                                WidgetInfo(
                                    cursor.getString(pathIndex),
                                    cursor.getLong(modifiedDateIndex), false
                                )
                            )
                        } while (cursor.moveToNext())
                    }
                }
                if (!cursor.isClosed) {
                    cursor.close()
                }
            }
        } catch (e: Exception) {
        }

        var statusFiles = arrayListOf<WidgetInfo>()
        val statusDirectory = File(STATUS_PATH)
        try {
            if (statusDirectory.exists()) {
                statusDirectory.listFiles(WidgetImageFileFilter())?.let { files ->
                    files.forEach {
                        if (it != null && it.exists()) statusFiles.add(
                            WidgetInfo(
                                it.path,
                                it.lastModified() / 1000,
                                false
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionLogger.logException(e)
        }

        // As with videos, the fallback folder is read only if the first yielded no files, and
        // empty files there are skipped.
        if (statusFiles.size == 0) {
            val statusDirectory = File(NEW_STATUS_PATH)
            try {
                if (statusDirectory.exists()) {
                    statusDirectory.listFiles(WidgetImageFileFilter())?.let { files ->
                        files.forEach {
                            if (it != null && it.exists() && it.length() > 0) statusFiles.add(
                                WidgetInfo(
                                    it.path,
                                    it.lastModified() / 1000,
                                    false
                                )
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ExceptionLogger.logException(e)
            }
        }
        imageList.addAll(statusFiles)

        /*Telegram Images*/

        var teleImages = arrayListOf<WidgetInfo>()
        try {
            // Files from this folder are appended last, after the MediaStore rows and status
            // files.
            val statusDirectory = File(TELEGRAM_IMAGE_PATH)

            if (statusDirectory.exists()) {
                statusDirectory.listFiles(WidgetImageFileFilter())?.let { files ->
                    files.forEach {
                        if (it != null && it.exists()) teleImages.add(
                            WidgetInfo(
                                it.path,
                                it.lastModified() / 1000,
                                false
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionLogger.logException(e)
        }
        imageList.addAll(teleImages)


        return imageList

    }


    /**
     * Orders ListItems by modified, descending. For o1 = 1000 and o2 = 2000, 2000.compareTo(1000)
     * is positive, so o2 comes first. A null on either side compares as equal.
     */
    class DateComparator : Comparator<ListItem> {
        override fun compare(o1: ListItem?, o2: ListItem?): Int {
            return if (o2 != null && o1 != null) o2.modified.compareTo(o1.modified) else 0
        }
    }

    /**
     * Receives the sorted list on the main thread, or null when storage access is missing or the
     * image query failed.
     */
    interface OnRecentDataFetched {
        fun onDataFetched(fileDataClassListe: ArrayList<ListItem>?)
    }

    /**
     * With a null mContext the let yields null, which never equals PERMISSION_GRANTED, so the
     * check fails.
     */
    private fun hasPermissionWidget(permId: Int): Boolean {
        return mContext?.let {
            ContextCompat.checkSelfPermission(
                it,
                WRITE_EXTERNAL_STORAGE
            )
        } == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Columns for the getImages query. The loop there reads path, display name, date taken, date
     * modified and size.
     */
    private val IMAGE_PROJECTION = arrayOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.ImageColumns.DISPLAY_NAME,
        MediaStore.Images.ImageColumns.DATE_TAKEN,
        MediaStore.Images.Media.DATE_MODIFIED,
        MediaStore.Images.Media.DATE_ADDED,
        MediaStore.Images.Media.DATA,
        MediaStore.Images.ImageColumns.SIZE
    )

    /**
     * Runs callback once per row of a query sorted by DATE_ADDED descending. An empty result or a
     * null cursor means no calls. use closes the cursor even if a callback throws. Any exception
     * is swallowed, so the caller keeps whatever the callbacks had already added.
     */
    private fun queryCursor(uri: Uri, projection: Array<String>, callback: (cursor: Cursor) -> Unit) {
        try {
            val cursor: Cursor?
            val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC"

            cursor = mContext?.contentResolver?.query(uri, projection, null, null, sortOrder)


            cursor?.use {
                if (it.moveToFirst()) {
                    do {
                        callback(it)
                    } while (it.moveToNext())
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Walks the whole external Files table. When type is 2, each video row passing the checks
     * becomes a ListItem typed "video"; any other type gives an empty list. A row failure skips
     * only that row. A failure outside the rows returns the fileDataClassListe field instead of
     * the local list.
     */
    fun fetchDataWithCursor(type: Int?): ArrayList<ListItem> {
        try {
            val uri = MediaStore.Files.getContentUri("external")
            val projection =
                arrayOf(MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED)
            val listFile = arrayListOf<ListItem>()
            queryCursor(uri, projection) {
                try {
                    // A row without a MIME type ends this callback early through
                    // return@queryCursor, which acts like continue for the loop in queryCursor.
                    val mimeType = CursorHelper.getStringValue(it, MediaStore.MediaColumns.MIME_TYPE)?.lowercase(Locale.getDefault()) ?: return@queryCursor
                    val filename = CursorHelper.getStringValue(it, MediaStore.MediaColumns.DISPLAY_NAME)

                    // The left operand is always true, so every name starting with a dot is
                    // skipped.
                    if (!false && filename.startsWith(".")) return@queryCursor

                    val fileSize = CursorHelper.getLongValue(it, MediaStore.MediaColumns.SIZE)
                    // Zero-byte entries are never listed.
                    if (fileSize == 0L) {
                        return@queryCursor
                    }

                    val updated = CursorHelper.getLongValue(it, MediaStore.MediaColumns.DATE_MODIFIED);
                    // Unlike getImages, both sides are in seconds here. With lastLogInTime 1000
                    // and updated 1500 the file is new; a stored 0 fails the 1 <= test. A null
                    // lastLogInTime throws inside the row's try, so that row is skipped.
                    val isNew: Boolean = lastLogInTime!!.let { 1.toLong() <= it && it < updated }

                    val filePath = CursorHelper.getStringValue(it, MediaStore.MediaColumns.DATA)
                    val modifiedDate = CursorHelper.getLongValue(it, MediaStore.MediaColumns.DATE_MODIFIED)

                    // Converted to ms so modified uses the same unit as the image entries for
                    // DateComparator.
                    val date = modifiedDate * 1000

                    // Top-level MIME type, e.g. "video" for "video/mp4"
                    val mediaType = mimeType.substringBefore("/")

                    val sdf = SimpleDateFormat("yyyy-MM-dd")
                    val dateString = sdf.format(date)

                    // Only type 2 produces entries, and only rows whose top-level MIME type is
                    // video.
                    if (type == 2) {
                        if (mediaType == "video") {

                            val unitResult = ListItem(
                                filePath,
                                filename,
                                false,
                                0,
                                fileSize,
                                date,
                                false,
                                null,
                                dateString,
                                "video",
                                null,isNew,null,null,false
                                )
                            listFile.add(unitResult)
                        }
                    }


                } catch (e: Exception) {

                }
            }
            return listFile
        } catch (e: Exception) {
            return fileDataClassListe
        } catch (e: OutOfMemoryError) {
            return fileDataClassListe
        }
    }


}
