/*
 * Shows hidden files and folder tiles in a grid, with an optional native ad as the first row once
 * one has loaded. Ad state comes from AdManager and is checked on every access, so the item count,
 * the row type and the mapping from adapter position to list index all shift together by one when
 * an ad exists. Photo rows open a viewer or a folder through PhotoSelectionListener, or toggle the
 * isSelected flag stored on each HiddenFiles item. ActionModeListener decides whether a click
 * opens an item or selects it.
 */
package com.beldarex.hiderx.adapters

import app.media.loadImage
import utils.ViewUtils
import databinding.ItemVideoBinding
import listeners.ActionModeListener
import listeners.PhotoSelectionListener
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import com.beldarex.hiderx.HiderUtils
import com.beldarex.hiderx.R
import com.beldarex.hiderx.database.HiddenFiles
import com.simplemobiletools.commons.loadNativeAd
import com.example.resources.AdConfig
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import ads.AdManager
import java.io.File

/**
 * photosList is read at bind and click time, so changes made by the owner appear only after a
 * notify call.
 */
class HiddenPhotosAdapter(
    var photosList: ArrayList<HiddenFiles>,
    private val recyclerView: RecyclerView?,
    private val context: Context?,
    var onImageSelectedListener: PhotoSelectionListener,
    var selectionMode: ActionModeListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    init{
        // Load a native ad and refresh the list once it is available
        val activity = context as? AppCompatActivity
        if (activity != null) {
            loadNativeAd(activity.lifecycleScope, activity, AdConfig.getNativeInSessionAdId()) {
                // Calls notifyDataSetChanged because the ad changes the item count and the row
                // type at position 0; without it, positions bound earlier would stay off by one.
                activity.lifecycleScope.launch { notifyDataSetChanged() }
            }
        }
    }
    inner class AdViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {
        /**
         * Reads whichever ad AdManager holds at bind time, so a rebind can show a newer ad without
         * recreating the holder.
         */
        fun bindItems() {
            val unified = AdManager.instance.current().nativeAd
            if (unified != null) {
                // Tries T1 first and falls back to i, so either of the two ad layouts chosen in
                // onCreateViewHolder can be filled.
                val adView = (itemView.findViewById<ViewGroup?>(R.id.T1)
                    ?: itemView.findViewById<ViewGroup?>(R.id.i)) as NativeAdView?
                if (adView != null) {
                    HiderUtils.populateNativeAdFull(unified, adView)
                }
            }
        }
    }

    /**
     * Item count, row type and both position offsets depend on this value, so they must agree on
     * whether an ad is present.
     */
    private val isAdLoaded: Boolean get() = AdManager.instance.current().nativeAd != null

    inner class PhotoViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {
        val binding: ItemVideoBinding

        init {
            binding = ItemVideoBinding.bind(itemView)
        }

        fun openViewerAt(position: Int) {
            // Collect the viewable items; the others are counted to map the clicked position into that list
            val videos = ArrayList<HiddenFiles>()
            var skipped = 0
            for (hf in photosList) {
                if (hf.isFile) videos.add(hf) else skipped++
            }
            // Subtracts the count of non-matching items in the whole list and clamps at 0: for [a,
            // b, c] where only b and c are files, position 2 gives index 1.
            var idx = position - skipped
            if (idx < 0) idx = 0
            onImageSelectedListener.openViewer(videos, idx)
        }

        fun bindItems() {
            // With an ad loaded, adapter position 3 maps to photosList index 2, and the ad row's
            // position 0 maps to -1, which the check below skips.
            val position = if (this@HiddenPhotosAdapter.isAdLoaded) adapterPosition - 1 else adapterPosition
            if (position >= 0 && position < photosList.size) {
                // Files show only their thumbnail; folder tiles show a child
                // plus name and size.
                if (photosList.get(position).isFile) {
                    ViewUtils.hide(binding.rlDetails)
                    binding.image.loadImage(Uri.fromFile(File(photosList.get(position).path)))
                } else {
                    ViewUtils.show(binding.rlDetails)
                    binding.image.loadImage(Uri.fromFile(File(photosList.get(position).origPath)))

                    binding.tvName.text = photosList.get(position).originalName
                    binding.tvSize.text =
                        photosList.get(position).size
                }

                if (photosList.get(position).isSelected) {
                    ViewUtils.show(binding.imgSelected)
                    ViewUtils.show(binding.selectionLayer)
                } else {
                    ViewUtils.hide(binding.imgSelected)
                    ViewUtils.hide(binding.selectionLayer)
                }


                // The click and long-click handlers capture the position from this bind, so they
                // are set again on every bind.
                binding.root.setOnClickListener {
                    // Outside full selection, a click opens the item; otherwise it toggles
                    // selection, and only for files.
                    if (selectionMode != null && selectionMode?.isActionModeOn() != true) { // not selecting: open the item
                        if (position < this@HiddenPhotosAdapter.photosList.size) {
                            if (this@HiddenPhotosAdapter.photosList.get(position).isFile) {
                                // open the viewer on the viewable items
                                openViewerAt(position)
                                return@setOnClickListener
                            }
                            this@HiddenPhotosAdapter.onImageSelectedListener.openPhotoFolder(this@HiddenPhotosAdapter.photosList.get(position))
                        }
                    } else {
                        if (position < photosList.size) {
                            if (photosList.get(position).isFile) {
                                toggleSelection(position)
                            }
                        }
                    }
                }
                binding.root.setOnLongClickListener {
                    // A long press starts selection only when a selectionMode exists and action
                    // mode is off; once action mode is on, plain clicks handle toggling.
                    if (selectionMode != null) {
                        if (selectionMode?.isActionModeOn() == true)
                            return@setOnLongClickListener false
                        if (position < photosList.size) {
                            if (photosList.get(position).isFile) {
                                toggleSelection(position)
                                selectionMode?.setActionMode(true)
                                return@setOnLongClickListener true
                            }
                        }
                    }
                    // The long press is reported as not consumed on the remaining paths.
                    false
                }
            }
        }

        /**
         * Flips the item's flag, reports the change to the listener, then redraws the row at its
         * adapter position, which is pos plus one when an ad is shown (pos 2 becomes row 3).
         */
        private fun toggleSelection(pos: Int) {
            if (pos < this@HiddenPhotosAdapter.photosList.size) {
                if (this@HiddenPhotosAdapter.photosList.get(pos)
                        .isSelected
                ) {
                    this@HiddenPhotosAdapter.photosList.get(pos).isSelected = false
                    onImageSelectedListener.onFileDeselected(this@HiddenPhotosAdapter.photosList.get(pos))
                } else {
                    this@HiddenPhotosAdapter.photosList.get(pos).isSelected = true
                    onImageSelectedListener.onFileSelected(this@HiddenPhotosAdapter.photosList.get(pos))
                }
                val adjustedPosition =
                    if (this@HiddenPhotosAdapter.isAdLoaded) pos + 1 else pos
                notifyItemChanged(adjustedPosition)
            }
        }
    }

    fun dpToPx(context: Context?, dp: Float): Float {
        // Uses a density of 1 when no context or metrics are available; at density 2.5, 10dp gives
        // 25px.
        return (context?.resources?.displayMetrics?.density ?: 1.0f) * dp
    }

    override fun getItemViewType(position: Int): Int {
        // Only the first row can be the ad type, and only while an ad is loaded; every other row
        // is a photo row.
        return if (isAdLoaded && position == 0) 678 else 789
    }

    override fun getItemCount(): Int {
        val adLoaded = isAdLoaded
        // An empty list gives 0 rows, so the ad row is not shown without items.
        return if (!photosList.isEmpty()) {
            if (adLoaded) photosList.size + 1 else photosList.size
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PhotoViewHolder) {
            holder.bindItems()
        } else if (holder is AdViewHolder) {
            holder.bindItems()
        }
    }
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        if (viewType == 678) {
            // Ad ViewHolder
            val layoutRes = if (AdConfig.isNativeUiAbEnabled()) {
                com.next.gen.sdk.R.layout.d
            } else {
                R.layout.J
            }
            val adView = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
            return AdViewHolder(adView)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.U, parent, false)
            if (recyclerView != null) {
                val params = view.layoutParams
                // Makes each tile a square a third of the list's measured width, less 10dp; at
                // 1080px wide and density 3 that is 360 - 30 = 330px per side.
                val gridWidth = recyclerView.measuredWidth / 3
                params.height = gridWidth - dpToPx(
                    context!!,
                    10f
                ).toInt()
                params.width = params.height
                view.layoutParams = params
            }
            return PhotoViewHolder(view)
        }
    }
}
