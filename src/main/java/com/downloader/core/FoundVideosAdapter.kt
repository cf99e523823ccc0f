package com.downloader.core

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.velvatra.videodownloader.VideoList
import com.velvatra.videodownloader.fragments.BrowserFragment
import kotlinx.coroutines.launch

/** The videos found on the browser's page; the checked ones can be queued for download. */
class FoundVideosAdapter(
    private val fragment: BrowserFragment,
    activity: FragmentActivity,
    view: View?
) : VideoList(activity, view as RecyclerView) {

    override fun onItemDeleted(fromDeleted: Boolean) {
        fragment.onVideosChanged()
    }

    fun attachRecyclerView(view: RecyclerView) = recreateVideoList(view)

    fun getVideoCount() = size

    fun hasSelectedVideos() = itemIsChecked

    /** Queues the checked videos, then drops them from the list; the page's counts follow. */
    fun downloadSelectedVideos() {
        activity.lifecycleScope.launch { saveCheckedItemsForDownloading(); deleteCheckedItems(); onItemDeleted(false) }
    }

    /** Drops the videos that were checked (dismissed); the page's counts follow. */
    fun clearVideos() {
        activity.lifecycleScope.launch { deleteCheckedItems(); onItemDeleted(false) }
    }
}
