/*
 * Reads audio files from the external MediaStore on a background coroutine, newest-modified first,
 * and reports them to the listener. loadAudio returns null when the query or the cursor handling
 * throws, and onPostExecute turns that into onAudioFetchFailed. A null cursor instead gives an
 * empty list, which counts as success. A row is kept only when its path is non-null, its duration
 * is positive and formats to something other than "00:00", and its file exists.
 */
package app.fetcher

import app.model.AudioItem
import app.listener.AudioListener
import android.content.Context
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import app.media.FileSizeFormatter
import com.telrevan.sharekar.midrop.easyshare.copydata.asynctask.AsyncTask
import java.io.File

class AudioFetchTask internal constructor(var context: Context?, var listener: AudioListener) :
    AsyncTask<Void, Void, ArrayList<AudioItem>?>() {

    override suspend fun doInBackground(vararg voids: Void?): ArrayList<AudioItem>? {
        return loadAudio()
    }

    private fun loadAudio(): ArrayList<AudioItem>? {
        val mList = ArrayList<AudioItem>()
        val mProjection = arrayOf(
            MediaStore.Audio.AudioColumns.DISPLAY_NAME,
            MediaStore.Audio.AudioColumns.SIZE,
            MediaStore.Audio.AudioColumns.DATA,
            MediaStore.Audio.AudioColumns.DURATION,
            MediaStore.Audio.AudioColumns.DATE_MODIFIED,
            MediaStore.Audio.AudioColumns.ALBUM_ID
        )
        // Sorting inside the query by modification time, descending, fixes the list order, since
        // rows are appended in cursor order.
        var orderBy = MediaStore.Audio.AudioColumns.DATE_MODIFIED + " DESC"

        val mCursor: Cursor? = try {
            context?.contentResolver?.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                mProjection, null, null, orderBy
            )
        } catch (e: Exception) {
            return null
        }


        if (mCursor != null) {
            try {
                // use closes the cursor on every exit, including the exceptions caught below.
                mCursor.use {
                    // getColumnIndexOrThrow fails for a missing column, and the outer catch turns
                    // that into a null result.
                    val mDisplayNameIndex = mCursor.getColumnIndexOrThrow(
                        MediaStore.Audio.AudioColumns.DISPLAY_NAME
                    )
                    val mSizeIndex =
                        mCursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.SIZE)
                    val mDataIndex = mCursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA)
                    val mDurationIndex = mCursor.getColumnIndexOrThrow(
                        MediaStore.Audio.AudioColumns.DURATION
                    )
                    val mIDIndex = mCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID)
                    val albumArtUri = Uri.parse("content://media/external/audio/albumart")

                    while (mCursor.moveToNext()) {
                        var name = mCursor.getString(mDisplayNameIndex) ?: ""
                        val mSize = mCursor.getDouble(mSizeIndex)
                        // Rows without a file path are skipped, since the path is both stored and
                        // checked on disk.
                        val mData: String = mCursor.getString(mDataIndex) ?: continue

                        val duration = mCursor.getInt(mDurationIndex)
                        val albumId = if (mIDIndex >= 0) mCursor.getLong(mIDIndex) else -1
                        val sArtworkUri: Uri? = if (albumId >= 0) {
                            ContentUris.withAppendedId(albumArtUri, albumId)
                        } else {
                            null
                        }
                        if (duration > 0) {
                            val time = FileSizeFormatter.formatDuration(duration)
                            val size = FileSizeFormatter.formatSize(mSize, 2)


                            if ((time != null && time != "00:00") && File(mData).exists()) {
                                mList.add(
                                    AudioItem(
                                        name = name,
                                        totalDuration = time,
                                        size = size,
                                        path = mData,
                                        uri = sArtworkUri,
                                        selected = false
                                    )
                                )
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                return null
            }
        }
        return mList
    }

    override fun onPostExecute(result: ArrayList<AudioItem>?) {
        super.onPostExecute(result)

        if (result != null) {
            listener.onAudiosLoaded(result)
        } else {
            listener.onAudioFetchFailed()
        }
    }
}
