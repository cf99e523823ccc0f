/*
 * Lists device files from the MediaStore files table for one category, chosen by the integer
 * `type`, and hands the list to a listener. execute runs fetchDataWithCursor on the IO dispatcher,
 * then switches to Main to call onFetchDataCompleted, so the listener runs on the main thread.
 * fetchDataWithCursor walks every row through queryCursor and drops rows that have no path, rows
 * that are hidden when showHidden is false, and zero-size rows. A `when` on type then decides, by
 * MIME type or file name, whether to add a FileDataClass. getAudioInfo and getVideoInfo read
 * metadata directly from a file with MediaMetadataRetriever, outside that query path.
 */
package com.simplemobiletools.filemanager.pro.helpers

import android.content.Context
import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.format.ExternalLinks
import com.example.resources.isAndroidROrLater
import com.simplemobiletools.commons.FileDataClass
import com.simplemobiletools.commons.VideoInfo
import logging.Logger
import helpers.CursorHelper
import extensions.MimeTypeResolver
import java.io.File
import java.util.Locale

/**
 * The constructor values are read on every fetchDataWithCursor call. type picks the `when` branch,
 * and showHidden both filters rows and is passed back to the listener. docFilterType matters only
 * for types 7 and 106.
 */
class DataFetcher(var context: Context, var fetchDataAsyncCompleteListener: OnFetchDataAsyncCompleteListener, var type: Int, var showHidden:Boolean,
                  var  filterDuplicate:Boolean = false, var docFilterType:String? = null) {
    /**
     * fetchDataWithCursor returns this list only when its outer try catches something. The class
     * itself never adds to it, so that path yields whatever the list holds.
     */
    var fileDataClassListe = arrayListOf<FileDataClass>()
    private val sharedPrefFile = "com.example.new_file_manager"
    /**
     * Set from LAST_LOGIN at the start of each fetch. It is nullable because the preferences
     * lookup uses a safe call, and each branch falls back to the current time when it is null.
     */
    private var lastLogInTime: Long? = 0L

    /**
     * Audio rows also match when their MIME type is in this list, even though its major type is
     * not audio.
     */
    val extraAudioMimeTypes = arrayListOf("application/ogg")
    val extraDocumentMimeTypes = ExternalLinks.getDocumentMimeTypes()
    /**
     * Used only by type 22, as an exact-match MIME list alongside the video and audio major types.
     */
    val allfileTypes = arrayListOf("application/ogg",
        "image/jpg",
        "image/jpeg",
        "image/png",
        "application/pdf",
        "application/msword",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "application/javascript",
        "application/zip",
        "application/vnd.android.package-archive")

    /**
     * Type 0 adds a row only when its lowercased MIME type equals one of these entries exactly.
     */
    val archiveMimeTypes = arrayListOf("application/zip",
        "application/octet-stream",
        "application/json",
        "application/x-tar",
        "application/x-rar-compressed",
        "application/x-zip-compressed",
        "application/x-7z-compressed",
        "application/x-compressed",
        "application/x-gzip",
        "application/java-archive",
        "multipart/x-zip")

    /**
     * Types 98 and 107 match on this list or on a case-insensitive .pdf suffix.
     */
    val extraPdfMimeTypes = arrayListOf("application/pdf")
    /**
     * Types 6 and 105 match on this list or on a case-insensitive .zip suffix.
     */
    val zipTypes = arrayListOf ("application/zip")
    /**
     * Types 5 and 104 match on this list or on a case-insensitive .apk suffix.
     */
    val appTypes = arrayListOf ("application/vnd.android.package-archive")

    /**
     * Helper to safely query a cursor and iterate through all rows.
     */
    private inline fun queryCursor(context: Context, uri: Uri?, projection: Array<String>, crossinline block: (Cursor) -> Unit) {
         // A failing query becomes a null cursor, and a null uri skips the query entirely. Both
         // cases end with no rows and no error.
         val cursor = try {
            // Rows come back newest first by date_added, and the result list keeps that order
            // because rows are appended as they are visited.
            uri?.let { context.contentResolver.query(it, projection, null, null, "date_added DESC") }
        } catch (e: Exception) {
            null
        }
        // `use` closes the cursor once iteration ends or throws. An exception that escapes block
        // stops the walk and is swallowed here, so later rows are not visited.
        try {
            cursor?.use {
                // moveToFirst is false on an empty result, so block is never called in that case.
                if (it.moveToFirst()) {
                    do {
                        block(it)
                    } while (it.moveToNext())
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Receives the finished list together with the type and showHidden values that produced it, so
     * one listener can tell results from different fetches apart.
     */
    interface OnFetchDataAsyncCompleteListener {
        fun onFetchDataCompleted(fetchedItems: ArrayList<FileDataClass>, type: Int, showHidden:Boolean)
    }
    /**
     * The Job belongs to the given scope. withContext checks for cancellation, so if the Job is
     * cancelled during the query, the listener is never called.
     */
    fun execute(viewModelScope:CoroutineScope): Job {
       return viewModelScope.launch(Dispatchers.IO) {
            var result = fetchDataWithCursor()
            withContext(Dispatchers.Main) {
                fetchDataAsyncCompleteListener.onFetchDataCompleted(result,type,showHidden)
            }
        }
    }
    @Suppress("DEPRECATION")
    fun fetchDataWithCursor(): ArrayList<FileDataClass> {
        try {
            val sharedPref = context.getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
            // getLong returns the current time when LAST_LOGIN was never stored.
            lastLogInTime = sharedPref?.getLong("LAST_LOGIN", System.currentTimeMillis())

            val uri = MediaStore.Files.getContentUri("external")

            // The columns we want
            val projectionWithDurationBitrate = arrayOf(
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns._ID,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Video.VideoColumns.BITRATE,
                MediaStore.Video.VideoColumns.HEIGHT,
                MediaStore.Video.VideoColumns.WIDTH,
            )

            val projectionWithoutDurationBitrate = arrayOf(
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns._ID,
                MediaStore.Video.VideoColumns.HEIGHT,
                MediaStore.Video.VideoColumns.WIDTH,

            )
            // Duration and bitrate columns are requested only when isAndroidROrLater is true. The
            // branches for types 2, 3, 101 and 103 check the same flag before reading those
            // columns and use 0 otherwise.
            val projection = if (isAndroidROrLater) {
                projectionWithDurationBitrate
            } else {
                projectionWithoutDurationBitrate
            }

            val result = ArrayList<FileDataClass>()


            queryCursor(context, uri, projection) { cursor ->
                try {

                    // return@queryCursor ends only this row's lambda call, so rows without a DATA
                    // path are skipped and the walk continues.
                    val filePath = CursorHelper.getStringValue(cursor, MediaStore.Files.FileColumns.DATA) ?: return@queryCursor

                    // A missing MIME type becomes an empty string, and so does extension. For
                    // example, an .apk row with no MIME type still reaches types 5 and 104 through
                    // its file-name check.
                    var mimeType = CursorHelper.getStringValue(cursor, MediaStore.Files.FileColumns.MIME_TYPE)?.lowercase(Locale.getDefault()) ?: ""

                    // When showHidden is false, any path with a dot-prefixed segment is dropped.
                    // For example, /storage/emulated/0/.thumbs/a.jpg contains "/." and is skipped.
                    val filefolderPath: String = filePath.substringBeforeLast('/')

                    // Hidden file/folder logic
                    if (!showHidden && (filefolderPath.startsWith(".") || filePath.contains("/."))) {
                        return@queryCursor
                    }

                    val fileSize = CursorHelper.getLongValue(cursor, MediaStore.Files.FileColumns.SIZE)
                    // Zero-byte entries are dropped for every type, before any category test runs.
                    if (fileSize == 0L) return@queryCursor

                    // The raw seconds value is kept as well, because the login comparisons below
                    // use dateModified rather than dateModifiedMs.
                    val dateModified = CursorHelper.getLongValue(cursor, MediaStore.Files.FileColumns.DATE_MODIFIED)
                    // DATE_MODIFIED is in seconds. modified needs milliseconds, so 1_000 becomes
                    // 1_000_000.
                    val dateModifiedMs = dateModified * 1000

                     // Holds the major type before the slash: "video/mp4" gives "video", and an
                     // empty MIME type gives "".
                     val extension = mimeType.substringBefore("/")
                    // Only one branch runs per row, and each adds at most one item. Paired values
                    // such as 1 and 102 behave identically, and a type with no branch yields an
                    // empty list.
                    when (type) {
                        0 -> {
                            if (archiveMimeTypes.contains(mimeType)) {
                                // Archive items carry an empty mimeType and no uri, unlike the
                                // image and video branches.
                                result.add(FileDataClass(

                                    path = filePath,
                                    name = filePath.substringAfterLast('/'),
                                    false,
                                    0,
                                    size = fileSize,
                                    modified = dateModifiedMs,
                                    false,
                                    null,
                                    "",
                                    mimeType = "",
                                    videoInfo = null
                                        ).apply { prepare() }

                                )

                            }
                        }

                        1,102 ->{
                            if (extension == "image" || MimeTypeResolver.isImage(filePath)) {
                                // The content URI is built by appending the row _ID to the images
                                // collection URI. For example, id 42 gives that collection URI
                                // ending in /42.
                                val id = CursorHelper.getLongValue(cursor, MediaStore.Files.FileColumns._ID)
                                val uriN = android.net.Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id.toString())
                                var width = CursorHelper.getLongValue(cursor, MediaStore.Video.VideoColumns.WIDTH)
                                var height = CursorHelper.getLongValue(cursor, MediaStore.Video.VideoColumns.HEIGHT)

                                if (mimeType.isEmpty()) {
                                    val inferred = MimeTypeResolver.getMimeType(filePath)
                                    mimeType = if (inferred.isNotEmpty()) inferred else "image/*"
                                }
                                // VideoInfo here holds only dimensions and size, with textType 1
                                // and no duration or bitrate.
                                result.add( FileDataClass(
                                    path = filePath,
                                    name = filePath.substringAfterLast('/'),
                                    false,
                                    0,
                                    size = fileSize,
                                    modified = dateModifiedMs,
                                    false,
                                    null,
                                    "",
                                    mimeType = mimeType,
                                    uri = uriN.toString(),
                                    doseFileModifiedAfterLogin = (lastLogInTime ?: System.currentTimeMillis()) < dateModified,
                                    videoInfo = VideoInfo(width.toInt(), height.toInt(),fileSize, textType = 1,)
                                    ).apply { prepare() }
                                )

                            }
                        }

                        2,101 -> {
                            // The id, dimension and timing columns are read before the video test,
                            // so every row pays for these reads even when it is then skipped.
                            val id = CursorHelper.getLongValue(cursor, MediaStore.Files.FileColumns._ID)
                            val uriN = android.net.Uri.withAppendedPath(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id.toString())
                            var width = CursorHelper.getLongValue(cursor, MediaStore.Video.VideoColumns.WIDTH)
                            var height = CursorHelper.getLongValue(cursor, MediaStore.Video.VideoColumns.HEIGHT)
                            val bitrate = if (isAndroidROrLater) { CursorHelper.getLongValue(cursor, MediaStore.Video.VideoColumns.BITRATE)} else{0L}
                            val duration = if (isAndroidROrLater) { CursorHelper.getLongValue(cursor, MediaStore.Video.VideoColumns.DURATION)} else{0L}

                             if (extension == "video" || MimeTypeResolver.isVideo(filePath)) {
                        // Unlike the image branch, mimeType here stores only the major type, such
                        // as "video".
                        result.add(FileDataClass(
                                    path = filePath,
                                    name = filePath.substringAfterLast('/'),
                                    false,
                                    0,
                                    size = fileSize,
                                    modified = dateModifiedMs,
                                    false,
                                    null,
                                    "",
                                    mimeType = extension,
                                    uri = uriN.toString(),
                                    doseFileModifiedAfterLogin = (lastLogInTime ?: System.currentTimeMillis()) < dateModified,
                                          videoInfo = VideoInfo(width.toInt(), height.toInt(),fileSize,duration,bitrate, textType = 2,)
                                    ).apply { prepare() }
                                )

                            }
                        }
                        3, 103 -> {
                            val duration = if (isAndroidROrLater) { CursorHelper.getLongValue(cursor, MediaStore.Video.VideoColumns.DURATION)} else{0L}
                            val bitrate = if (isAndroidROrLater) { CursorHelper.getLongValue(cursor, MediaStore.Video.VideoColumns.BITRATE)} else{0L}
                            val width = CursorHelper.getLongValue(cursor, MediaStore.Video.VideoColumns.WIDTH)
                            val height = CursorHelper.getLongValue(cursor, MediaStore.Video.VideoColumns.HEIGHT)
                            // Audio matches by major type, by extraAudioMimeTypes (so
                            // application/ogg counts), or by path through MimeTypeResolver.
                            if (extension == "audio" || extraAudioMimeTypes.contains(mimeType) || MimeTypeResolver.isAudio(filePath)) {


                                result.add( FileDataClass(
                                    path = filePath,
                                    name = filePath.substringAfterLast('/'),
                                    false,
                                    0,
                                    size = fileSize,
                                    modified = dateModifiedMs,
                                    false,
                                    null,
                                    mimeType.ifBlank { "audio/*" },
                                    mimeType = "",
                                    doseFileModifiedAfterLogin = (lastLogInTime ?: System.currentTimeMillis()) < dateModified,
                                    videoInfo =  VideoInfo(width.toInt(), height.toInt(),fileSize,duration,bitrate, textType = 2,)
                                    ).apply { prepare() }
                                )
                            }

                        }

                        5,104 -> {
                            // The suffix check ignores case, so a file named APP.APK also counts
                            // even when its MIME type is missing.
                            if (appTypes.contains(mimeType) || filePath.endsWith(".apk", ignoreCase = true)) {
                                result.add(FileDataClass(
                                    path = filePath,
                                    name = filePath.substringAfterLast('/'),
                                    false,
                                    0,
                                    size = fileSize,
                                    modified = dateModifiedMs,
                                    false,
                                    null,
                                    "",
                                    mimeType = "",
                                    doseFileModifiedAfterLogin = (lastLogInTime ?: System.currentTimeMillis()) < dateModified,
                                    videoInfo = null
                                ).apply { prepare() }
                                )
                            }
                        }
                        6,105 ->{
                            // The zip test is narrower than type 0, which also accepts rar, 7z,
                            // tar and the other archive MIME types.
                            if (zipTypes.contains(mimeType) || filePath.endsWith(".zip", ignoreCase = true)) {
                                result.add(FileDataClass(
                                    path = filePath,
                                    name = filePath.substringAfterLast('/'),
                                    false,
                                    0,
                                    size = fileSize,
                                    modified = dateModifiedMs,
                                    false,
                                    null,
                                    "",
                                    mimeType = "",

                                    doseFileModifiedAfterLogin = (lastLogInTime ?: System.currentTimeMillis()) < dateModified,
                                    videoInfo = null
                                ).apply { prepare() }
                                )
                            }

                        }

                        7,106 -> {
                            // With docFilterType set, only an exact MIME match counts and isEBook
                            // is ignored. For example, a filter of "application/pdf" keeps only
                            // PDF rows, even though text/plain would pass isEBook.
                            val isEBook = extension == "text" || extraDocumentMimeTypes.contains(mimeType)
                            val shouldInclude = docFilterType?.let {
                                it == mimeType
                            } ?: isEBook

                            if (shouldInclude) {
                                result.add(FileDataClass(
                                    path = filePath,
                                    name = filePath.substringAfterLast('/'),
                                    false,
                                    0,
                                    size = fileSize,
                                    modified = dateModifiedMs,
                                    false,
                                    null,
                                    "",
                                    mimeType = mimeType,
                                    doseFileModifiedAfterLogin = (lastLogInTime ?: System.currentTimeMillis()) < dateModified,
                                    videoInfo = null
                                ).apply { prepare() })
                            }

                        }
                        // This mixed category takes any video or audio major type, any path
                        // MimeTypeResolver treats as audio, or a MIME type in allfileTypes. Images
                        // therefore appear only as jpg, jpeg or png.
                        22 -> if (extension == "video" || extension == "audio" || MimeTypeResolver.isAudio(filePath) || allfileTypes.contains(mimeType)) {
                            result.add( FileDataClass(
                                path = filePath,
                                name = filePath.substringAfterLast('/'),
                                false,
                                0,
                                size = fileSize,
                                modified = dateModifiedMs,
                                false,
                                null,
                                "",
                                mimeType = extension,

                                doseFileModifiedAfterLogin = (lastLogInTime ?: System.currentTimeMillis()) < dateModified,
                                videoInfo = null
                            ).apply { prepare() }
                            )
                        }

                        98,107 ->{
                            // mimeType keeps the full lowercased value, so a row matched only by
                            // its .pdf suffix may carry an empty mimeType.
                            if (extraPdfMimeTypes.contains(mimeType) || filePath.endsWith(".pdf", ignoreCase = true)) {
                                result.add(FileDataClass(
                                    path = filePath,
                                    name = filePath.substringAfterLast('/'),
                                    false,
                                    0,
                                    size = fileSize,
                                    modified = dateModifiedMs,
                                    false,
                                    null,
                                    "",
                                    mimeType = mimeType,

                                    doseFileModifiedAfterLogin = (lastLogInTime ?: System.currentTimeMillis()) < dateModified,
                                    videoInfo = null
                                ).apply { prepare() }
                                )
                            }

                        }

                        }

                } catch (e: Exception) {
                }

            }

                // Reached only if no exception escaped the query. Failures in single rows were
                // already swallowed inside the lambda, so those rows are simply missing.
                return result

        }  catch (e: Exception) {

        } catch (e: OutOfMemoryError) {
                // An OutOfMemoryError is logged, while other exceptions fall through silently.
                // Both paths end at the field return below.
                Logger.getInstance().log(e.toString())
            }
        return fileDataClassListe
    }

    /**
     * Reads duration and bitrate directly from the file, independently of MediaStore. If either
     * key is missing, the !! throws and the catch returns zero duration and bitrate. Width and
     * height are always 0.
     */
    fun getAudioInfo(file:File,fileType: Int):VideoInfo{


        val metadataRetriever = MediaMetadataRetriever()
        return try {
            metadataRetriever.setDataSource(Uri.parse(file.path).toString())
            val duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val bitrate = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)

            VideoInfo(
                width = 0,
                height = 0,
                size = file.length(),
                duration = duration!!.toLong(),
                bitrate = bitrate!!.toLong(),
                textType = fileType
            ).also {
                // The retriever is released before the result is returned, and the catch releases
                // it on the failure path too.
                metadataRetriever.release()
            }


        } catch (e: Exception) {
            metadataRetriever.release()
            // file.length() is still read in the fallback, so size reflects the file even when its
            // metadata cannot be read.
            VideoInfo(
                width = 0,
                height = 0,
                size = file.length(),
                duration = 0L,
                bitrate = 0L,
                textType = fileType
            )
        }

    }

    /**
     * Works like getAudioInfo but also needs width and height. If any of the four keys is missing,
     * the whole result falls back to zeros. For example, a video without a bitrate entry also
     * loses its dimensions.
     */
    fun getVideoInfo(file: File, fileType: Int): VideoInfo {

        val metadataRetriever = MediaMetadataRetriever()
        return try {
            metadataRetriever.setDataSource(Uri.parse(file.path).toString())
            val duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val bitrate = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
            val width = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            val height = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            VideoInfo(
                width = width!!.toInt(),
                height = height!!.toInt(),
                size = file.length(),
                duration = duration!!.toLong(),
                bitrate = bitrate!!.toLong(),
                textType = fileType
            ).also {
                metadataRetriever.release()
            }


        } catch (e: Exception) {
            // Releasing here covers failures from setDataSource, extractMetadata or number
            // parsing, since each of these jumps straight to this catch.
            metadataRetriever.release()
            VideoInfo(
                width = 0,
                height = 0,
                size = file.length(),
                duration = 0L,
                bitrate = 0L,
                textType = fileType
            )
        }

    }
}
