/*
 * Queues a parsed video under the name shown in BottomSheetUtility.fileNameTextView, the view that
 * FileNameDialogListener fills after a rename. It clears the private-download flag, inserts the
 * entry at the top of DownloadQueuesNew, updates the progress text from the queue length and saves
 * the queue. When DownloadManager is not running, it starts the download service with extras from
 * the top entry.
 */
package com.velvatra.videodownloader

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.velvatra.videodownloader.utils.DownloadQueuesNew
import com.velvatra.videodownloader.utils.LMvdApp
import com.velvatra.videodownloader.utils.Utils

suspend fun insertParsedVideo(
    activity: FragmentActivity,
    videoDetailsModel: VideoDetailsModel,
    ext: String,
    videoData: String
) {

    val downloadQueuesNew = DownloadQueuesNew.load(activity)

    // A missing view or empty text yields an empty name.
    val fname = BottomSheetUtility.fileNameTextView?.text?.toString() ?: ""
    if (TextUtils.isEmpty(fname)) {
    }
    DownloadManager.setIsPrivateDownload(false)

    downloadQueuesNew.insertToTop(
        "" + videoDetailsModel.size,
        ext,
        videoData,
        fname,
        videoData,
        false,
        "https://www.facebook.com",
        videoDetailsModel.bitmapPath,
        "video",
        false
    )
    // The count shown is the full queue length, e.g. three queued items pass 3.
    if (downloadQueuesNew.list.size > 0) {
        BottomSheetUtility.setProgressTextView(activity, downloadQueuesNew.list.size)
    }
    DownloadQueuesNew.save(activity, downloadQueuesNew)

    if (!Utils.isServiceRunning(DownloadManager::class.java, activity) ) {
        val downloadProgressVideo = downloadQueuesNew.topVideo
        if (LMvdApp.instance != null) {
            val serviceIntent = LMvdApp.instance!!.downloadServiceIntent


            DownloadManager.stop()
            // Unlike insertInstaReel, this path asserts that the intent and the top entry are
            // non-null, so it throws if either is missing.
            serviceIntent!!.putExtra("link", downloadProgressVideo!!.link)
            serviceIntent.putExtra("name", downloadProgressVideo.name)
            serviceIntent.putExtra("type", downloadProgressVideo.type)
            serviceIntent.putExtra("size", downloadProgressVideo.size)
            serviceIntent.putExtra("page", downloadProgressVideo.page)
            serviceIntent.putExtra("chunked", downloadProgressVideo.chunked)
            serviceIntent.putExtra("website", downloadProgressVideo.website)
            LMvdApp.instance!!.startService(serviceIntent)
        }


    }
}
