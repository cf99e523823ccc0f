/*
 * Reads images from the external MediaStore on a background coroutine, newest-modified first, and
 * reports them to the listener. The inner catch covers the query call and the outer one covers
 * everything done with the cursor; either returns null, which onPostExecute reports as
 * onImagesFetchFailed. When the context is null the query is skipped, and an empty list is
 * delivered as success.
 */
package app.fetcher

import app.model.ImageItem
import app.listener.ImageListener
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.text.format.Formatter
import com.telrevan.sharekar.midrop.easyshare.copydata.asynctask.AsyncTask

class ImageFetchTask internal constructor(var context: Context?, var listener: ImageListener) :
    AsyncTask<Void, Void, ArrayList<ImageItem>?>() {

    override suspend fun doInBackground(vararg voids: Void?): ArrayList<ImageItem>? {
        return loadImages()
    }

    private fun loadImages(): ArrayList<ImageItem>? {
        val mList = ArrayList<ImageItem>()

        val mProjection = arrayOf(
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.ImageColumns.SIZE
        )
        var orderBy = MediaStore.Images.Media.DATE_MODIFIED + " DESC"

        try {
            try {
                context?.contentResolver?.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    mProjection, null, null, orderBy
                )
            } catch (e: Exception) {
                return null
            }?.use { mCursor ->
                val mDisplayNameIndex = mCursor.getColumnIndexOrThrow(
                    MediaStore.Images.Media.DISPLAY_NAME
                )
                // DATA and SIZE are looked up leniently; a missing SIZE column (index -1) just
                // leaves size null.
                val mDataIndex = mCursor.getColumnIndex(MediaStore.Images.Media.DATA)
                val mSize = mCursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE)

                while (mCursor.moveToNext()) {
                    val mImageName = mCursor.getString(mDisplayNameIndex) ?: ""
                    // Rows with a null path are skipped.
                    val mData = mCursor.getString(mDataIndex) ?: continue
                    // Formatter.formatFileSize renders the byte count for the context's locale;
                    // without a context the size stays null.
                    val size = if (mSize >= 0 && context != null) {
                        Formatter.formatFileSize(context, mCursor.getLong(mSize))
                    } else {
                        null
                    }
                    // The stored Uri is parsed from the raw file path; a row whose path fails to
                    // parse is left out of the list.
                    val mStorage = try {
                        Uri.parse(mData)
                    } catch (e: Exception) {
                        null
                    }
                    if (mStorage != null) {
                        mList.add(ImageItem(
                            name = mImageName,
                            path = mData,
                            uri = mStorage,
                            selected = false,
                            size = size
                        ))
                    }

                }
            }
        } catch (e: Exception) {
            return null
        }
        return mList
    }

    override fun onPostExecute(result: ArrayList<ImageItem>?) {
        super.onPostExecute(result)

        if (result != null) {
            listener.onImagesLoaded(result)
        } else {
            listener.onImagesFetchFailed()
        }
    }
}
