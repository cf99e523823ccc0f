/*
 * Fetches an image from imageSrc, then fills a download bottom sheet with its thumbnail, byte size
 * and a suggested file name, and wires up the download and cancel buttons. onPostExecute reads the
 * image, size and bitmapPath fields that doInBackground sets, so it has to run after
 * doInBackground. Pressing download runs callback first and then goes through
 * showAdCallbackForPremium, whose second lambda launches saveImageDownload with this task passed
 * along. An IOException leaves the unset fields null, and the sheet is still shown, only without a
 * thumbnail or size.
 */
package com.velvatra.videodownloader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.text.format.Formatter
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.example.resources.ThemeUtils
import com.example.resources.showAdCallbackForPremium
import com.velvatra.videodownloader.utils.Presenter
import com.velvatra.videodownloader.utils.Utils
import com.velvatra.videodownloader.utils.createCacheFile
import kotlinx.coroutines.launch
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

class ImageParseTask(
    private val imageSrc: String,
    private val activity: ComponentActivity,
    private val dialogView: View,
    private val title: String,
    private val callback: () -> Unit,
    private val website: String
) : Presenter.OnCoroutineScope {

    /**
     * This is null when the fetch fails or BitmapFactory.decodeStream cannot decode the data.
     */
    var image: Bitmap? = null
    /**
     * Holds the raw content-length header text, e.g. "2048000", which onPostExecute later parses
     * with toLong. It is null when the header is absent.
     */
    var size: String? = null
    var fbCon: URLConnection? = null
    /**
     * Cache file path, set only when decoding produced a bitmap.
     */
    var bitmapPath: String? = null

    override fun onPreExecute() {}

    override fun doInBackground() {
        var imageCon: URLConnection? = null
        try {
            // The first connection only supplies the content-length header; the image is read from a second one
            fbCon = URL(imageSrc).openConnection()
            fbCon?.connect()
            imageCon = URL(imageSrc).openConnection()
            val inputStream = imageCon.getInputStream()
            // use closes the stream even if decoding throws.
            image = inputStream.use { BitmapFactory.decodeStream(it) }
            size = fbCon?.getHeaderField("content-length")
            bitmapPath = image?.let { createCacheFile(it, activity) }
        } catch (e: IOException) {
            // Fields assigned before the exception keep their values, and the rest stay null.
            e.printStackTrace()
        } finally {
            (imageCon as? HttpURLConnection)?.disconnect()
            (fbCon as? HttpURLConnection)?.disconnect()
        }
    }

    override fun onPostExecute() {
        // Nothing is touched once the activity is gone. The same check is repeated inside the save
        // lambda because download may be pressed much later.
        if (ThemeUtils.isActivityAlive(activity)) {
            activity.runOnUiThread {

                // The ad container may be absent from the layout, hence the null check.
                val nativeAdContainer = dialogView.findViewById<FrameLayout>(R.id.native_ad_insta_img_btmsheet)
                if (nativeAdContainer != null) {
                    Utils.nativeAdBtmSheet(activity, false, nativeAdContainer)
                }
                dialogView.visibility = View.VISIBLE
                val fileName: EditText = dialogView.findViewById(R.id.videofileName)

                var titleNew = "$title"
                // Appending the current millisecond count keeps repeated saves of one title apart,
                // e.g. "photo" becomes "photo_" followed by that count.
                titleNew += "_" + System.currentTimeMillis()
                if (!TextUtils.isEmpty(titleNew)) {
                    fileName.setText(titleNew)
                }
                val imageThumbnail: ImageView = dialogView.findViewById(R.id.imageThumbnail)
                val fileSize: TextView = dialogView.findViewById(R.id.downloadCompletedSize)
                val fileType: TextView = dialogView.findViewById(R.id.downloadCompletedExt)
                image?.let { imageThumbnail.setImageBitmap(it) }
                if (!TextUtils.isEmpty(size)) {
                    // formatShortFileSize turns the byte count into a short, locale-aware string,
                    // so 2048000 shows as roughly 2 MB. The format label is fixed text and is not
                    // derived from the image.
                    val forSize = Formatter.formatShortFileSize(activity, size!!.toLong())
                    fileType.text = "Size $forSize | jpg format"
                    fileSize.text = forSize
                }
                val startDownload: View = dialogView.findViewById(R.id.downloadButton)
                startDownload.setOnClickListener {
                    // callback runs before the ad step, so it fires even if the save never starts.
                    callback()

                    activity.showAdCallbackForPremium(
                        {

                            (activity as? BrowserActivity)?.openPremium()
                        },
                        {

                            if (ThemeUtils.isActivityAlive(activity)) {


                                // The save is launched in the activity's lifecycleScope. The
                                // EditText itself is passed along rather than its current text.
                                activity.lifecycleScope.launch {
                                    saveImageDownload(
                                        activity,
                                        fileName,
                                        this@ImageParseTask,
                                        imageSrc,
                                        website,
                                    )
                                }
                            }
                        },  "pref_browser_key"

                    )
                }
                val bottomSheetCancel: View = dialogView.findViewById(R.id.bs_cancel)
                // Cancel only runs callback; nothing here hides the sheet.
                bottomSheetCancel.setOnClickListener {
                    callback()
                }
            }
        }
    }
}
