package com.beldarex.hiderx.fragments

import android.view.View
import utils.ViewUtils
import com.beldarex.hiderx.R
import com.beldarex.hiderx.adapters.HiddenPhotosAdapter
import java.io.File

internal fun showPhotos(fragment: HiddenPhotosFragment, list: ArrayList<File>) {
    fragment.getBinding().tvTitle.text = fragment.getString(R.string.photos_title)
    // Visibility follows the fragment's own list, while the adapter is built from the passed list.
    if (fragment.getHiddenPhotos().size > 0) {
        fragment.getBinding().emptyView.visibility = View.GONE
        fragment.getBinding().btnUpload.visibility = View.VISIBLE
        ViewUtils.show(fragment.getBinding().photoStrip)
        fragment.getBinding().recyclerView.visibility = View.VISIBLE
        fragment.setPhotosAdapter(
            HiddenPhotosAdapter(
                list,
                fragment.getBinding().recyclerView,
                fragment.getContext(),
                fragment,
                fragment,
            ),
        )
        fragment.getBinding().recyclerView.adapter = fragment.getPhotosAdapter()
    }
    // The empty branch only changes visibility; it neither builds nor clears an adapter.
    if (fragment.getHiddenPhotos().isEmpty()) {
        fragment.getBinding().emptyView.visibility = View.VISIBLE
        fragment.getBinding().btnUpload.visibility = View.GONE
        ViewUtils.hide(fragment.getBinding().photoStrip)
        fragment.getBinding().recyclerView.visibility = View.GONE
        fragment.showEmptyState()
    }
}
