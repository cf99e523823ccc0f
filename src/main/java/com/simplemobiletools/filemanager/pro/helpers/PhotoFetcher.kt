/*
 * Queries MediaStore for every image on external storage, newest-added first, and turns each row
 * into a FileDirItem. Rows without a path are skipped, and so are dot-named files or files in
 * dot-folders unless the config allows hidden files. execute runs that scan on the IO dispatcher
 * and hands the list to the listener on the main thread, along with the isFolderData flag given at
 * construction. A login time stored in shared preferences decides which images are marked as new.
 * getImageFileInfo separately reads one image file's dimensions and length from disk without
 * decoding its pixels.
 */
package com.simplemobiletools.filemanager.pro.helpers

import android.content.Context
import android.graphics.BitmapFactory
import android.provider.MediaStore
import com.simplemobiletools.commons.FileDirItem
import com.simplemobiletools.commons.ImageFileInfo
import com.simplemobiletools.filemanager.pro.extensions.config
import extensions.getInt
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhotoFetcher(
    var context: Context,
    var fetchPhotoAsyncCompleteListener: FetchPhotosAsyncCompleteListener,
    var isFolderData: Boolean
) {
    private val sharedPrefFile = "com.example.new_file_manager";
    /**
     * Refreshed from shared preferences on each getImages call; the isNew check falls back to the
     * current time when it is null.
     */
    private var lastLogInTime: Long? = 0


    /**
     * Called on the main thread only when the scan succeeded, so a failed scan produces no
     * callback at all.
     */
    interface FetchPhotosAsyncCompleteListener {
        fun fetchPhotosCompleted(photosList: List<FileDirItem>, isFolderData: Boolean)
    }
    /**
     * Column order matters: the SIZE and MIME_TYPE lookups below index this array at 8 and 6.
     */
    private val IMAGE_PROJECTION = arrayOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.ImageColumns.WIDTH,
        MediaStore.Images.ImageColumns.HEIGHT,
        MediaStore.Images.ImageColumns.DISPLAY_NAME,
        MediaStore.Images.ImageColumns.DATE_TAKEN,
        MediaStore.Images.ImageColumns.DATE_MODIFIED,
        MediaStore.Images.ImageColumns.MIME_TYPE,
        MediaStore.Images.ImageColumns.DATA,
        MediaStore.Images.ImageColumns.SIZE
    )


    /**
     * Returns null rather than a partial list when the query gives no cursor or when any Exception
     * or OutOfMemoryError is thrown, so callers get either every accepted row or nothing.
     */
    fun getImages(): ArrayList<FileDirItem>? {

        val data = ArrayList<FileDirItem>()

        try {
            val sharedPreferences = context.getSharedPreferences(sharedPrefFile,Context.MODE_PRIVATE)
            // With no stored LAST_LOGIN value, the default is the time of this call.
            lastLogInTime = sharedPreferences?.getLong("LAST_LOGIN", System.currentTimeMillis())
            

            val cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_PROJECTION,
                null,
                null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC"
            ) ?: return null // Handle null cursor from query

            try {
                cursor.use { cursor -> // 'use' closes the cursor when done
                    
                    // Get column indices
                    val columnIndexID = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    val columnIndexName = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME)
                    val columnIndexDate = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN)
                    val columnDateModified = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)
                    val columnIndexSize = cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[8]) // SIZE
                    val columnIndexMimeType = cursor.getColumnIndex(IMAGE_PROJECTION[6]) // MIME_TYPE (avoid crash if missing)
                    
                    while (cursor.moveToNext()) {
                        // 1. Basic Data Retrieval and Safety
                        cursor.getLong(columnIndexDate)
                        val name = cursor.getString(columnIndexName) ?: "" // Handle potential null name
                        val path = cursor.getString(columnIndexID)
                        val columnIndexWidth = getInt(cursor, MediaStore.Images.ImageColumns.WIDTH)
                        val columnIndexHeight = getInt(cursor, MediaStore.Images.ImageColumns.HEIGHT)
                        val dateModified = cursor.getLong(columnDateModified)
                        val size = cursor.getLong(columnIndexSize)
                        
                        // Get MIME type with fallback
                        var type = "image/*"
                        // Null or empty MIME values also keep the fallback, so type is never null
                        // or empty.
                        if (columnIndexMimeType >= 0) {
                            val streamType = cursor.getString(columnIndexMimeType)
                            if (!streamType.isNullOrEmpty()) {
                                type = streamType
                            }
                        }

                        // 2. Filtering
                        if (path == null) continue // Must have a path
                        
                        // For example, /storage/emulated/0/.thumbnails/a.jpg is skipped by the
                        // path test even though its name has no leading dot.
                        if (!context.config.shouldShowHidden && (name.startsWith(".") || path.contains("/."))) {
                            continue
                        }

                        // 3. Create FileDirItem
                        val isNew = if((lastLogInTime ?: System.currentTimeMillis()) < dateModified) true else false

                        // isNew is true only when the stored time is strictly less than
                        // dateModified, so equal values are not new. MediaStore stores
                        // dateModified in seconds, so it is multiplied by 1000 to give
                        // milliseconds; for example, 1500 becomes 1500000.
                        val fileDirItem = FileDirItem(
                            path,
                            name,
                            false,
                            0,
                            size,
                            dateModified * 1000,
                            false,
                            null,
                            "",
                            type,
                            null,
                            isNew,
                            null,
                            ImageFileInfo(WIDTH = columnIndexWidth, HEIGHT = columnIndexHeight, SIZE = size, FILE_TYPE = 1),
                            false

                            )

                        fileDirItem.updateMimeType()
                        data.add(fileDirItem)
                    }
                }
            } catch (e: OutOfMemoryError) {
                // Handle memory errors gracefully
                return null
            } catch (e: Exception) {
                // Handle queries/logic errors gracefully
                return null
            }

        } catch (e: OutOfMemoryError) {
            // Handle memory errors gracefully
            return null
        } catch (e: Exception) {
            // Handle general errors gracefully
            return null
        }

        return data
    }

    /**
     * The Job belongs to the given scope, so cancelling either one stops the work before the
     * callback runs. Dispatchers.IO keeps the blocking cursor reads off the main thread.
     */
    fun execute(viewModelScope: CoroutineScope): Job =
        viewModelScope.launch(Dispatchers.IO) {
            val result = getImages()
            // Switching to Dispatchers.Main lets the listener update views directly.
            withContext(Dispatchers.Main) {

                result?.let { fetchPhotoAsyncCompleteListener.fetchPhotosCompleted(it, isFolderData)}
            }
        }
    
    /**
     * inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without allocating a
     * bitmap. If the file cannot be decoded, both dimensions come back as -1.
     */
    fun getImageFileInfo(file: File, fileType: Int): ImageFileInfo {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.absolutePath, options)
        val imageHeight = options.outHeight
        val imageWidth = options.outWidth
        
        return ImageFileInfo(WIDTH = imageWidth, HEIGHT = imageHeight, SIZE = file.length(), FILE_TYPE = fileType)
    }
}
