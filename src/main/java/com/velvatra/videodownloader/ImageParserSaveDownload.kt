/*
 * Queues an image download from values already fetched by a parse task, in the same way as the
 * download button in ImageParserPresenter. It saves the entry to the top of the persisted queue,
 * then starts the download service from the queue's top entry only when that service is not
 * running.
 */
package com.velvatra.videodownloader

import android.text.TextUtils
import android.widget.EditText
import android.widget.Toast
import androidx.activity.ComponentActivity
import com.velvatra.videodownloader.utils.DownloadQueuesNew
import com.velvatra.videodownloader.utils.LMvdApp
import com.velvatra.videodownloader.utils.Utils

/**
 * Must be called from a coroutine; any failure, including a null imageSrc, website or
 * presenter.bitmapPath hitting !!, is reported as a toast, not thrown.
 */
suspend fun saveImageDownload(
    activity: ComponentActivity,
    fileNameTextView: EditText?,
    presenter: ImageParseTask,
    imageSrc: String?,
    website: String?
) {
    try {
        val queue = DownloadQueuesNew.load(activity)
        var name = ""
        if (fileNameTextView != null && fileNameTextView.text != null) {
            name = fileNameTextView.text.toString()
            if (TextUtils.isEmpty(name)) {
            }
        }
        // A null presenter.size becomes the text "null".
        val size = "" + presenter.size
        val ext = "jpg"
        val link = imageSrc!!
        val page = imageSrc
        val chunked =
            false
        val site = website!!
        val downloadImagePath = presenter.bitmapPath!!
        queue.insertToTop(
            size,
            ext,
            link,
            name,
            page,
            chunked,
            site,
            downloadImagePath, "image", false
        )
        DownloadQueuesNew.save(activity, queue)
        // When the service is already running, saving the queue is all this function does.
        if (!Utils.isServiceRunning(
                DownloadManager::class.java, activity
            )) {
            val video = queue.topVideo
            val serviceIntent = LMvdApp.instance!!.downloadServiceIntent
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
