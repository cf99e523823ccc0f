/*
 * Fetches one image from imageSrc, shows it in a bottom sheet with a file name, size and download
 * button, and adds it to the download queue on request. The code expects onPreExecute, then
 * doInBackground, then onPostExecute. onPreExecute shows a loading sheet kept in preFetchDialog.
 * doInBackground fills image, size and bitmapPath. onPostExecute dismisses the loader and builds
 * the result sheet from those fields. Tapping download saves the entry to the top of the persisted
 * queue, and starts the download service only when it is not already running.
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
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.example.resources.R
import com.example.resources.ThemeUtils
import com.example.resources.showAdCallbackForPremium
import com.velvatra.videodownloader.R.id
import com.velvatra.videodownloader.R.layout
import com.velvatra.videodownloader.utils.DownloadQueuesNew
import com.velvatra.videodownloader.utils.LMvdApp
import com.velvatra.videodownloader.utils.Presenter
import com.velvatra.videodownloader.utils.Utils
import com.velvatra.videodownloader.utils.createCacheFile
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

class ImageParserPresenter(
    private val imageSrc: String?,
    private val activity: ComponentActivity,
    private val title: String,
    private val website: String?
) : Presenter.OnCoroutineScope {
    /**
     * Opened only to read the content-length header; the image bytes come from a second
     * connection, imgCon.
     */
    var fbCon: URLConnection? = null
    var size: String? = null
    var image: Bitmap? = null
    var preFetchDialog: BottomSheetDialog? = null
    var bitmapPath: String? = null

    /**
     * Each of image, size and bitmapPath stays null if an IOException is thrown before it is
     * assigned.
     */
    override fun doInBackground() {
        var imgCon: URLConnection? = null
        try {
            val url = URL(imageSrc)
            fbCon = url.openConnection()
            fbCon?.connect()
            imgCon = URL(imageSrc).openConnection()
            val input = imgCon.getInputStream()
            // BitmapFactory.decodeStream returns null when the bytes cannot be decoded, so image
            // can be null even without an exception.
            image = input.use { BitmapFactory.decodeStream(it) }
            // Raw header text such as "2048", or null when the server sends no content-length.
            size = fbCon?.getHeaderField("content-length")
            bitmapPath = createCacheFile(image, activity)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            (fbCon as? HttpURLConnection)?.disconnect()
            (imgCon as? HttpURLConnection)?.disconnect()
        }
    }

    /**
     * Reads the fields set by doInBackground; if the activity is gone, nothing is shown and the
     * loader sheet is not dismissed.
     */
    override fun onPostExecute() {
        if (ThemeUtils.isActivityAlive(activity)) {
            preFetchDialog?.dismiss()
            activity.runOnUiThread {
                val view = activity.layoutInflater.inflate(layout.image_download_parser, null)
                val mDialog = BottomSheetUtility.createBottomSheet(activity)
                mDialog.setContentView(view)
                mDialog.show()
                mDialog.setCanceledOnTouchOutside(true)

                val nativeInstaImg: FrameLayout? =
                    mDialog.findViewById(id.native_ad_insta_img_btmsheet)
                nativeInstaImg?.let {
                    Utils.nativeAdBtmSheet(activity, false, it)
                }

                val fileNameText = mDialog.findViewById<EditText>(id.videofileName)
                // For a title of "cat" at millis 12345 this gives "cat_12345"; the user may edit
                // it before downloading.
                val fileName = title + "_" + System.currentTimeMillis()
                if (!TextUtils.isEmpty(fileName)) {
                    fileNameText!!.setText(fileName)
                }
                val imageView = view.findViewById<ImageView>(id.imageThumbnail)
                val sizeText = mDialog.findViewById<TextView>(id.downloadCompletedSize)
                val imgExt = mDialog.findViewById<TextView>(id.downloadCompletedExt)

                image?.let {
                    imageView.setImageBitmap(it)
                }

                // Size text is set only when the header was present; otherwise both size views
                // keep their layout defaults. A header of "2048" is shown in a short form such as
                // "2.0 kB".
                if (!TextUtils.isEmpty(size)) {
                    val fileSize = Formatter.formatShortFileSize(activity, size!!.toLong())
                    imgExt!!.text = buildString {
                        append("Size ")
                        append(fileSize)
                        append(" | jpg format")
                    }
                    sizeText!!.text = fileSize
                }
                val download = mDialog.findViewById<View>(id.downloadButton)
                download!!.setOnClickListener {
                    // The first lambda opens the premium screen, but only from a BrowserActivity;
                    // the second dismisses the sheet and queues the download.
                    activity.showAdCallbackForPremium(
                        {
                            if (activity is BrowserActivity) {
                                activity.openPremium()
                            }
                        },
                        {
                            mDialog.dismiss()
                            if (ThemeUtils.isActivityAlive(activity)) {
                                // lifecycleScope ties this coroutine to the activity, so it is
                                // cancelled if the activity is destroyed.
                                activity.lifecycleScope.launch {
                                    // Any exception here, including a failed !! on imageSrc,
                                    // website or bitmapPath, is caught and shown as a "Download
                                    // Failed" toast.
                                    try {
                                        val queue =
                                            DownloadQueuesNew.load(activity)
                                        var name = ""
                                        if (fileNameText != null && fileNameText.text != null) {
                                            name = fileNameText.text.toString()
                                            if (TextUtils.isEmpty(name)) {
                                            }
                                        }
                                        // Concatenating with "" turns a null size into the text
                                        // "null".
                                        val size =
                                           "" + this@ImageParserPresenter.size
                                        val ext = "jpg"
                                        val link =
                                            this@ImageParserPresenter.imageSrc!!
                                        val page = imageSrc
                                        val chunked =
                                            false
                                        val website = website!!
                                        val downloadImagePath = bitmapPath!!
                                        // The entry is inserted at the top and then persisted with
                                        // save, so topVideo below refers to this queue state.
                                        queue.insertToTop(
                                            size,
                                            ext,
                                            link,
                                            name,
                                            page,
                                            chunked,
                                            website,
                                            downloadImagePath, "image",false
                                        )
                                        DownloadQueuesNew.save(activity, queue)
                                        // If the download service is already running, the entry is
                                        // only saved to the queue here.
                                        if (!Utils.isServiceRunning(
                                                DownloadManager::class.java,
                                                activity
                                            )
                                        ) {
                                            // The service intent is filled from the queue's top
                                            // entry, not from the local values above.
                                            val video = queue.topVideo
                                            val serviceIntent =
                                                LMvdApp.instance!!.downloadServiceIntent
                                            DownloadManager.stop()
                                            serviceIntent!!.putExtra("link", video!!.link)
                                            serviceIntent.putExtra("name", video.name)
                                            serviceIntent.putExtra("type", video.type)
                                            serviceIntent.putExtra("size", video.size)
                                            serviceIntent.putExtra("page", video.page)
                                            serviceIntent.putExtra("chunked", video.chunked)
                                            serviceIntent.putExtra("website", video.website)
                                            LMvdApp.instance!!.startService(serviceIntent)
                                        }
                                    } catch (e: Exception) {
                                        Toast.makeText(activity, "Download Failed: $e", Toast.LENGTH_LONG).show()
                                    }
                                }
                            }
                        },
                        "pref_browser_key"
                    )
                }
                val cancel = mDialog.findViewById<View>(id.bs_cancel)
                cancel!!.setOnClickListener { mDialog.dismiss() }
            }
        }
    }

    /**
     * Stores the loader sheet so onPostExecute can dismiss it; if the activity is not alive,
     * preFetchDialog stays null and that dismiss is skipped.
     */
    override fun onPreExecute() {
        if (ThemeUtils.isActivityAlive(activity)) {
            val view = activity.layoutInflater.inflate(layout.bs_prefetch, null)
            preFetchDialog = BottomSheetUtility.createBottomSheet(activity).apply {
                setContentView(view)
                findViewById<TextView>(R.id.prefetchTitle)?.text = "Image download"
                view.findViewById<FrameLayout>(id.native_ad_insta_video_btmsheet_loader)?.let {
                    Utils.nativeAdBtmSheet(activity, false, it)
                }
                show()
            }
        }
    }
}
