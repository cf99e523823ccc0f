/*
 * Puts the given videoData link at the top of the saved download queue, shows the queue length in
 * the bottom sheet, saves the queue and starts the download service if it is idle. Being a suspend
 * function, it runs in whatever coroutine the caller provides.
 */
package com.velvatra.videodownloader

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.velvatra.videodownloader.utils.DownloadQueuesNew
import com.velvatra.videodownloader.utils.LMvdApp
import com.velvatra.videodownloader.utils.Utils

/**
 * selectedUrl needs at least three elements, because index 2 supplies the size text.
 */
suspend fun saveParsedDirectVideo(
    activity: FragmentActivity,
    selectedUrl: Array<String>,
    videoData: String?,
    thumbNail: String?
) {
    val queue = DownloadQueuesNew.load(activity)
    val type =
        if (TextUtils.isEmpty(selectedUrl[1]) || !selectedUrl[1].contains("mp3")) "video" else "audio"

    val fileName = BottomSheetUtility.fileNameTextView?.text?.toString() ?: ""

    DownloadManager.setIsPrivateDownload(false)
    // With a null videoData nothing is inserted, but the queue is still saved and a service may
    // still start with the entry already on top.
    if (videoData != null) {
        queue.insertToTop(
            "" + selectedUrl[2],
            selectedUrl[1], videoData, fileName, videoData,
            false, "https://www.facebook.com", thumbNail ?: "",
            type,
            false
        )
    }

    // With two queued entries the progress text is set for 2, and an empty queue leaves it
    // unchanged.
    if (queue.list.size > 0) {
        BottomSheetUtility.setProgressTextView(activity, queue.list.size)
    }

    DownloadQueuesNew.save(activity, queue)
    // If the service already runs, only the saved queue changes.
    if (!Utils.isServiceRunning(DownloadManager::class.java, activity)) {
        val topVideo = queue.topVideo
        val lmvdApp = LMvdApp.instance
        // If instance is null, no service is started.
        if (topVideo != null) lmvdApp?.let {
            val service = it.downloadServiceIntent
            DownloadManager.stop()
            // This needs a non-null top entry, so an empty queue starts no service.
            service!!.putExtra("link", topVideo.link)
            service.putExtra("name", topVideo.name)
            service.putExtra("type", topVideo.type)
            service.putExtra("size", topVideo.size)
            service.putExtra("page", topVideo.page)
            service.putExtra("chunked", topVideo.chunked)
            service.putExtra("website", topVideo.website)
            it.startService(service)
        }
    }
}
