/*
 * Adds a found video or image to the saved download queue and, if the download service is not
 * running, starts it on the queue's first item. Both download calls go through enqueue, which does
 * its queue work on an IO coroutine under one lock. The dialogs show a failure, or offer a found
 * video with its title and size.
 */
package com.downloader.core

import android.app.Activity
import android.content.Context
import android.text.format.Formatter
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velvatra.videodownloader.DownloadManager
import com.velvatra.videodownloader.utils.DownloadQueuesNew
import com.velvatra.videodownloader.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Queues the browser's downloads and starts the download service when it is idle. */
object DownloadHelper {
    /**
     * Makes load, add and save one step, so two downloads queued at once cannot both read the old
     * queue and lose one entry.
     */
    private val queueLock = Mutex()

    private fun enqueue(context: Context, link: String, name: String, type: String, page: String, website: String, fileType: String) {
        // The coroutine keeps the application context rather than the activity, because it can
        // still be running after the activity has gone.
        val app = context.applicationContext
        CoroutineScope(Dispatchers.IO).launch {
            queueLock.withLock {
                val queue = DownloadQueuesNew.load(app)
                queue.add("", type, link, name, page, false, website, null, fileType)
                DownloadQueuesNew.save(app, queue)
                // If the service is already running, nothing is started here. Otherwise it is
                // unpaused and started on the queue's top item, if the queue has one.
                if (!Utils.isServiceRunning(DownloadManager::class.java, app)) {
                    DownloadManager.setDownloadPaused(app, false)
                    queue.topVideo?.let { app.startService(DownloadManager.intentFor(app, it)) }
                }
            }
        }
    }

    fun downloadVideo(activity: Activity, website: String, url: String, fileName: String) =
        enqueue(activity, url, fileName, "mp4", url, website, "video")

    fun downloadImage(activity: Activity, url: String, website: String, page: String) {
        // The extension is taken from the path before any query and must be 3 or 4 characters
        // long: "a/pic.png?w=1" gives "png", while "x.com/img" gives "com/img" and so falls back
        // to "jpg".
        val ext = url.substringBefore('?').substringAfterLast('.', "jpg").takeIf { it.length in 3..4 } ?: "jpg"
        enqueue(activity, url, website + "_" + System.currentTimeMillis(), ext, page, website, "image")
    }

    fun showFailureDialog(activity: Activity, title: String, message: String) {
        AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    /**
     * A null activity throws here.
     */
    fun createBottomSheetDialog(activity: Activity?): BottomSheetDialog = BottomSheetDialog(activity!!)

    /** The download sheet for a video found by link: its title and size, and a download button. */
    fun showDownloadDialog(activity: Activity, url: String, info: VideoInfo?, name: String, page: String) {
        val view = LayoutInflater.from(activity).inflate(R.layout.bs_parser, null)
        // Without a title in info, the given name is used, and an empty name becomes "video_" plus
        // the current milliseconds.
        val title = info?.title ?: name.ifEmpty { "video_" + System.currentTimeMillis() }
        view.findViewById<TextView>(R.id.videofileName)?.text = title
        view.findViewById<TextView>(R.id.downloadCompletedSize)?.text =
            info?.size?.toLongOrNull()?.let { Formatter.formatShortFileSize(activity, it) }
        val dialog = createBottomSheetDialog(activity)
        dialog.setContentView(view)
        view.findViewById<TextView>(R.id.downloadButton)?.setOnClickListener {
            downloadVideo(activity, "instagram", url, title)
            dialog.dismiss()
        }
        dialog.show()
    }
}
