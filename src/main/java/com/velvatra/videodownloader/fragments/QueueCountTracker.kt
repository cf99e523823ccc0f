package com.velvatra.videodownloader.fragments

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.velvatra.videodownloader.utils.DownloadQueuesNew
import downloader.DownloadController

class QueueCountTracker(
    private val fragment: BrowserFragment,
    fa: FragmentActivity,
    rv: View
) : DownloadController(fa, rv as RecyclerView) {
    override fun onQueueChanged(flag: Boolean) {
        BrowserFragment.refreshQueueCount(fragment)
        // The count from the shared queue is set only while the fragment has a context.
        val ctx = fragment.context ?: return
        BrowserFragment.setQueueCount(
            fragment,
            DownloadQueuesNew.getInstance(ctx).queue().size
        )
    }
}
