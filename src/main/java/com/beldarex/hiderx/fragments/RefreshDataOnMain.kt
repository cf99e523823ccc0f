package com.beldarex.hiderx.fragments

import android.view.View
import utils.StoragePaths
import utils.ViewUtils
import com.beldarex.hiderx.adapters.HiddenPhotosAdapter
import java.io.File

/**
 * Must run on the main thread, since it updates views and the adapter.
 */
internal fun refreshDataOnMain(
    fragment: HiddenPhotosFragment,
    skipTitle: Boolean,
) {
    // Exact string match, so a path that differs only by a trailing slash is not treated as root.
    fragment.setAtRoot(fragment.getCurrentPath() == StoragePaths.rootPath())
    // With skipTitle set, the title shown before the refresh is kept.
    if (!skipTitle) {
        val currentPath = fragment.getCurrentPath()
        if (currentPath != null) {
            fragment.getBinding().tvTitle.text = File(currentPath).name
        }
    }
    if (fragment.getPhotosAdapter() == null) {
        // With no context, no adapter is built and the next refresh tries again.
        if (fragment.getContext() != null) {
            // An empty first load creates no adapter and leaves visibility as it was.
            if (fragment.getHiddenPhotos().size > 0) {
                val data = ArrayList(fragment.getHiddenPhotos())
                fragment.getBinding().emptyView.visibility = View.GONE
                fragment.getBinding().btnUpload.visibility = View.VISIBLE
                ViewUtils.show(fragment.getBinding().photoStrip)
                fragment.getBinding().recyclerView.visibility = View.VISIBLE
                fragment.setPhotosAdapter(
                    HiddenPhotosAdapter(
                        data,
                        fragment.getBinding().recyclerView,
                        fragment.requireContext(),
                        fragment,
                        fragment,
                    ),
                )
                fragment.getBinding().recyclerView.adapter = fragment.getPhotosAdapter()
            }
        }
    } else {
        val adapter = fragment.getPhotosAdapter()
        if (adapter != null) {
            // An existing adapter receives the fragment's list itself, unlike the copy made when
            // first created.
            adapter.setPhotos(fragment.getHiddenPhotos())
        }
        if (fragment.getHiddenPhotos().isNotEmpty()) {
            fragment.getBinding().emptyView.visibility = View.GONE
            fragment.getBinding().btnUpload.visibility = View.VISIBLE
            ViewUtils.show(fragment.getBinding().photoStrip)
            fragment.getBinding().recyclerView.visibility = View.VISIBLE
        }
        if (fragment.getHiddenPhotos().isEmpty()) {
            fragment.getBinding().emptyView.visibility = View.VISIBLE
            fragment.showEmptyState()
        }
        val adapter2 = fragment.getPhotosAdapter()
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged()
        }
    }
}
