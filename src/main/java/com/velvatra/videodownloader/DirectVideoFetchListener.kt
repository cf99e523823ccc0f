/*
 * Logs an analytics event when video details arrive, then puts the selected link at the top of the
 * saved download queue and starts the download service if it is not running. The work runs in a
 * coroutine on the activity's lifecycle scope. The queue is loaded, changed and saved before the
 * service check. The service's intent extras come from the queue's top entry.
 */
package com.velvatra.videodownloader

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.data.AnalyticsHelper
import com.example.resources.ThemeUtils
import com.velvatra.videodownloader.utils.DownloaderFirebaseEventName
import com.velvatra.videodownloader.utils.DownloadQueuesNew
import com.velvatra.videodownloader.utils.LMvdApp
import com.velvatra.videodownloader.utils.Utils
import kotlinx.coroutines.launch

/**
 * selectedUrl must hold at least two elements, since indexes 0 and 1 are both read.
 */
class DirectVideoFetchListener(
    private val activity: FragmentActivity,
    private val selectedUrl: Array<String>
) : VideoDetailsFetcher.FetchDetailsListenerWithModel {
    /**
     * Nothing is shown or prepared before the fetch starts.
     */
    override fun onPreFetch() {

    }

    override fun onFetched(videoDetailsModel: VideoDetailsModel?) {
        // If the activity is no longer alive, the fetched details are dropped and nothing is
        // logged or queued.
        if (ThemeUtils.isActivityAlive(activity)) {
            AnalyticsHelper.logItemEvent(
                activity,
                DownloaderFirebaseEventName.FB_DOWNLOADER + DownloaderFirebaseEventName.EVENT_DOWNLOAD,
                DownloaderFirebaseEventName.FB_DOWNLOADER,
                false
            )
            activity.lifecycleScope.launch {
                val queue = DownloadQueuesNew.load(activity)
                // A link such as "clip.mp3" gives "audio", while an empty link or "clip.mp4" gives
                // "video".
                val type =
                    if (TextUtils.isEmpty(selectedUrl[1]) || !selectedUrl[1].contains("mp3")) "video" else "audio"

                // The name is read from the shared bottom sheet text view, and is empty when that
                // view or its text is null.
                val fileName = BottomSheetUtility.fileNameTextView?.text?.toString() ?: ""

                DownloadManager.setIsPrivateDownload(false)
                // With a null model, the size argument becomes the text "null" and the thumbnail
                // path falls back to an empty string.
                queue.insertToTop(
                    "" + videoDetailsModel?.size,
                    selectedUrl[1], selectedUrl[0], fileName, selectedUrl[0],
                    false, "https://www.facebook.com", videoDetailsModel?.bitmapPath ?: "",
                    type,
                    false
                )

                DownloadQueuesNew.save(activity, queue)
                // When the service is already running, only the saved queue is changed here.
                if (!Utils.isServiceRunning(DownloadManager::class.java, activity)) {
                    val topVideo = queue.topVideo
                    // Unlike saveParsedDirectVideo, a null instance throws here instead of being
                    // skipped.
                    val lmvdApp = LMvdApp.instance!!
                    val service = lmvdApp.downloadServiceIntent
                    DownloadManager.stop()
                    service!!.putExtra("link", topVideo!!.link)
                    service.putExtra("name", topVideo.name)
                    service.putExtra("type", topVideo.type)
                    service.putExtra("size", topVideo.size)
                    service.putExtra("page", topVideo.page)
                    service.putExtra("chunked", topVideo.chunked)
                    service.putExtra("website", topVideo.website)
                    lmvdApp.startService(service)
                }
            }
        }
    }

    /**
     * A failed fetch queues nothing and starts no service.
     */
    override fun onUnFetched(message: String?, videoDetailsModel: VideoDetailsModel?) {
    }
}
