/*
 * Queries the MediaStore for videos on external storage, newest modified first, and builds an
 * AudioItem for each one that still exists as a file. Rows are skipped if they lack a path, have
 * no positive duration or have a formatted duration of "00:00". Any exception during the query
 * makes the whole result null, which onPostExecute reports through onVideosFailed. Otherwise the
 * list, possibly empty, goes to onVideosLoaded.
 */
package app.fetcher

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import app.media.FileSizeFormatter
import com.telrevan.sharekar.midrop.easyshare.copydata.asynctask.AsyncTask
import java.io.File
import app.model.AudioItem
import app.listener.VideoListener

class VideoFilesLoader(
    private val context: Context?,
    private val listener: VideoListener
) : AsyncTask<Void, Void, ArrayList<AudioItem>?>() {

    override suspend fun doInBackground(vararg params: Void?): ArrayList<AudioItem>? {
        return loadVideos()
    }

    private fun loadVideos(): ArrayList<AudioItem>? {
        val videos = ArrayList<AudioItem>()

        val projection: Array<String> = arrayOf(
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION,
            MediaStore.MediaColumns.DATE_MODIFIED
        )

        return try {
            val sortOrder = "${MediaStore.MediaColumns.DATE_MODIFIED} DESC"
            // With a null context the query chain yields null, so loadVideos returns the empty
            // list rather than null and the listener sees success with no videos.
            context?.contentResolver?.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                sortOrder
            )?.use { cursor ->
                val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)
                val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)
                val dataColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA)
                val durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)

                while (cursor.moveToNext()) {
                    val name = cursor.getString(nameColumn) ?: ""
                    // Size is read as a Double because formatSize takes a Double.
                    val sizeBytes = cursor.getDouble(sizeColumn)
                    val path = cursor.getString(dataColumn) ?: continue
                    val durationMillis = cursor.getInt(durationColumn)

                    // Durations of 0 or less are dropped here, and a positive duration whose
                    // formatted text is null or exactly "00:00" is dropped below.
                    if (durationMillis <= 0) continue

                    val durationStr = FileSizeFormatter.formatDuration(durationMillis)
                    val sizeStr = FileSizeFormatter.formatSize(sizeBytes, 2)

                    if (durationStr != null && durationStr != "00:00") {
                         val file = File(path)
                         // A MediaStore row can outlive its file, so the path is checked on disk
                         // before the item is kept.
                         if (file.exists()) {
                             val uri = try {
                                 // The Uri is parsed from the plain file path, which gives a
                                 // path-only Uri with no scheme rather than a MediaStore content
                                 // Uri.
                                 Uri.parse(path)
                             } catch (e: Exception) {
                                 null
                             }
                             if (uri != null) {
                                 videos.add(
                                     AudioItem(
                                         name,
                                         durationStr,
                                         sizeStr,
                                         path,
                                         uri,
                                         false
                                     )
                                 )
                             }
                         }
                    }
                }
            }
            videos
        } catch (e: Exception) {
            null
        }
    }

    override fun onPostExecute(result: ArrayList<AudioItem>?) {
        super.onPostExecute(result)
        if (result != null) {
            listener.onVideosLoaded(result)
        } else {
            listener.onVideosFailed()
        }
    }
}
