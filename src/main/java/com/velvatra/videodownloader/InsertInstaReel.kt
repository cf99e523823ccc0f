/*
 * Queues a reel download. It records instaUrl at the top of the saved DownloadLinks history, logs
 * an analytics event, then inserts an mp4 entry built from videoDetailsModel at the top of
 * DownloadQueuesNew and saves it. The download service is started only when DownloadManager is not
 * already running. Its extras come from the queue's topVideo, not from the arguments.
 */
package com.velvatra.videodownloader

import androidx.fragment.app.FragmentActivity
import app.data.AnalyticsHelper
import com.velvatra.videodownloader.utils.DownloadQueuesNew
import com.velvatra.videodownloader.utils.LMvdApp
import com.velvatra.videodownloader.utils.Utils

suspend fun insertInstaReel(
    activity: FragmentActivity,
    instaUrl: String?,
    videoDetailsModel: VideoDetailsModel,
    videoData: String,
    fileName: String?
) {
    // Both non-null assertions throw when the history cannot be loaded or instaUrl is null, before
    // anything is queued.
    val downloadLinks = DownloadLinks.load(activity)!!
    downloadLinks.insertToTop(instaUrl!!)
    downloadLinks.save(activity)

    val loadFbDownloadEvent = com.velvatra.videodownloader.utils.DownloaderFirebaseEventName


    AnalyticsHelper.logItemEvent(
        activity,
        loadFbDownloadEvent.FB_DOWNLOADER + loadFbDownloadEvent.EVENT_DOWNLOAD,
        loadFbDownloadEvent.FB_DOWNLOADER,
        false
    )

    val downloadQueuesNew = DownloadQueuesNew.load(activity)

    // videoData fills both link positions. The size becomes text by string concatenation, and a
    // null fileName becomes an empty name.
    downloadQueuesNew.insertToTop(
        "" + videoDetailsModel.size,
        "mp4",
        videoData,
        fileName?:"",
        videoData,
        false,
        "https://www.facebook.com",
        videoDetailsModel.bitmapPath,
        "video",
        false
    )
    DownloadQueuesNew.save(activity, downloadQueuesNew)
    // If the service is already running, nothing more is done here, and the entry exists only in
    // the saved queue.
    if (!Utils.isServiceRunning(DownloadManager::class.java, activity)) {

        val downloadProgressVideo = downloadQueuesNew.topVideo

        // Without instance nothing is started.
        if (LMvdApp.instance != null) {
            val serviceIntent = LMvdApp.instance?.downloadServiceIntent

            // stop runs before the extras are filled in and the service is started.
            DownloadManager.stop()
            serviceIntent?.putExtra("link", downloadProgressVideo?.link)
            serviceIntent?.putExtra("name", downloadProgressVideo?.name)
            serviceIntent?.putExtra("type", downloadProgressVideo?.type)
            serviceIntent?.putExtra("size", downloadProgressVideo?.size)
            serviceIntent?.putExtra("page", downloadProgressVideo?.page)
            // chunked falls back to false when there is no top entry, while the other extras are
            // then null.
            serviceIntent?.putExtra("chunked", downloadProgressVideo?.chunked ?: false)
            serviceIntent?.putExtra("website", downloadProgressVideo?.website)
            serviceIntent?.let { LMvdApp.instance?.startService(it) }
        }
    }
}
