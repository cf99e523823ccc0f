/*
 * Shows hidden videos and folders as a grid of square tiles, with one native ad tile at position 0
 * whenever AdManager's state holds an ad. Every holder maps between adapter positions and indexes
 * into videos by shifting one place while that ad exists; getItemCount, getItemViewType,
 * toggleSelection and bindItems all apply the same shift. The init block hands the activity's
 * lifecycleScope and an ad id to loadNativeAd, and its callback redraws the whole list so the ad
 * tile can appear. Taps and long presses go through ActionModeListener to choose between
 * selecting, playing and opening a folder, and they report to VideoSelectionListener.
 */
package com.beldarex.hiderx.adapters

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.beldarex.hiderx.HiderUtils
import com.beldarex.hiderx.R
import com.beldarex.hiderx.database.HiddenFiles
import com.simplemobiletools.commons.loadNativeAd
import com.example.resources.AdConfig
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.next.gen.sdk.R as SdkR
import app.media.loadImage
import utils.ViewUtils
import databinding.ItemVideoBinding
import listeners.ActionModeListener
import listeners.VideoSelectionListener
import java.io.File
import kotlinx.coroutines.launch
import ads.AdManager

class HiddenVideosAdapter(
    videosList: List<HiddenFiles>,
    private val recyclerView: RecyclerView?,
    private val context: Context?,
    var videoSelectionListener: VideoSelectionListener,
    var actionModeListener: ActionModeListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holders read this list directly. Selection is kept as the isSelected flag on its HiddenFiles
     * elements, so changes made here show on the same objects the caller holds.
     */
    var videos: List<HiddenFiles> = videosList

    /**
     * Only an AppCompatActivity context triggers an ad request; any other context, or null, leaves
     * the grid without an ad tile.
     */
    init {
        val activity = context as? AppCompatActivity
        if (activity != null) {
            loadNativeAd(
                activity.lifecycleScope,
                activity,
                AdConfig.getNativeInSessionAdId()
            ) { nativeAd ->
                onAdLoaded(activity, this, nativeAd)
            }
        }
    }

    companion object {
        private fun onAdLoaded(
            activity: AppCompatActivity,
            adapter: HiddenVideosAdapter,
            nativeAd: NativeAd
        ) {
            activity.lifecycleScope.launch {
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Reads the shared AdManager state on every call rather than caching it, so counts and offsets
     * follow the ad as soon as the state changes.
     */
    private fun isAdLoaded(): Boolean {
        return AdManager.instance.state().nativeAd != null
    }

    /**
     * Scales by display density, for example 10dp at density 2.5 gives 25px; with no context the
     * dp value is returned unscaled.
     */
    fun dpToPx(context: Context?, dp: Float) = context?.resources?.displayMetrics?.density?.let { dp * it } ?: dp

    override fun getItemCount(): Int {
        val isAdLoaded = isAdLoaded()
        // An empty list gives 0 even when an ad exists, so an empty grid never shows a lone ad; 5
        // videos with an ad give 6.
        return if (videos.isEmpty()) 0 else videos.size.plus(if (isAdLoaded) 1 else 0)
    }


    // When an ad is loaded it takes position 0
    override fun getItemViewType(position: Int): Int {
        val isAdLoaded = isAdLoaded()

        return if (isAdLoaded && position == 0) {
            678
        } else {
            789
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VideoViewHolder) {
            holder.bindItems()
        } else if (holder is AdViewHolder) {
            holder.bindItems()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type value is the one getItemViewType returns for the ad slot.
        return if (viewType == 678) {
            val view = if(AdConfig.isNativeUiAbEnabled()){
                LayoutInflater.from(parent.context)
                    .inflate(
                        SdkR.layout.native_ad_ab, parent, false
                    )
            }else{
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.layout_native_ad, parent, false
                    )
            }

            AdViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_video, parent, false)
            // Fits three tiles per row with a 10dp gap each: a 1080px-wide list at density 3 gives
            // 360 - 30 = 330px square tiles. Without a recyclerView the layout's own size is kept.
            recyclerView?.let {
                val layoutParams = view.layoutParams
                layoutParams.width = it.measuredWidth / 3 - dpToPx(context!!, 10f).toInt()
                layoutParams.height = layoutParams.width
                view.layoutParams = layoutParams
            }
            VideoViewHolder(view)
        }
    }

    inner class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems() {
            val ad = AdManager.instance.state().nativeAd
            ad?.let (
                { nativeAd ->
                    ((itemView.findViewById<ViewGroup>(R.id.native_ad_view) ?: itemView.findViewById<ViewGroup>(R.id.ad_view)) as NativeAdView?)?.apply {
                        HiderUtils.populateNativeAdFull(nativeAd, this)
                    }
                }
                )
        }
    }

    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ItemVideoBinding.bind(itemView)
        private fun onItemClick(
            adapter: HiddenVideosAdapter,
            adjustedPosition: Int,
            view: View
        ) {
            val modeListener = adapter.actionModeListener
            // In action mode, taps only toggle the selection of videos, and taps on folders do
            // nothing.
            if (modeListener.isActionModeOn() == true || adapter.actionModeListener == null) {
                if (adjustedPosition < adapter.videos.size && adapter.videos[adjustedPosition].isFile) {
                    toggleSelection(adjustedPosition)
                }
            } else if (adjustedPosition < adapter.videos.size) {
                if (adapter.videos[adjustedPosition].isFile) {
                    // Outside action mode, tapping a video plays it with the videos around it through playVideos, and
                    // tapping a folder opens it through openVideoFolder.
                    playVideosFrom(adapter.videos, adjustedPosition)
                } else {
                    adapter.videoSelectionListener.openVideoFolder(adapter.videos[adjustedPosition])
                }
            }
        }

        private fun onItemLongClick(
            adapter: HiddenVideosAdapter,
            adjustedPosition: Int,
            v: View
        ): Boolean {
            val modeListener = adapter.actionModeListener
            // A long press starts action mode only on a video and only when the mode is off;
            // returning true consumes the press so no click follows it.
            if (modeListener.isActionModeOn() != true && adjustedPosition < adapter.videos.size && adapter.videos[adjustedPosition].isFile) {
                toggleSelection(adjustedPosition)
                modeListener.setActionMode(true)
                return true
            }
            return false
        }

        private fun playVideosFrom(list: List<HiddenFiles>, position: Int) {
            // Only folders before the tapped item are counted, because those are the ones that
            // shift its index in the video-only list.
            var foldersCount = 0
            val videos = arrayListOf<HiddenFiles>().also {
                list.forEachIndexed { index, hiddenFiles ->
                    if (hiddenFiles.isFile) {
                        it.add(hiddenFiles)
                    } else if (index < position) {
                        foldersCount++
                    }
                }
            }
            // The index becomes relative to the video-only list by removing the folders before
            // it, e.g. [folder, folder, video, video] at position 3 gives 1; a negative result
            // is clamped to 0.
            val newPos = position - foldersCount
            videoSelectionListener.playVideos(
                videos,
                if (newPos >= 0) newPos else 0
            )
        }

        private fun toggleSelection(position: Int) {
            val list = videos
            if (position < list.size) {
                if (list[position].isSelected) {
                    list[position].isSelected = false;
                    videoSelectionListener.onVideoDeselected(list[position])
                } else {
                    list[position].isSelected = true;
                    videoSelectionListener.onVideoSelected(list[position])
                }
                // Turns the data index back into an adapter position, so index 2 becomes position
                // 3 when the ad occupies position 0.
                val posToUpdate = if (isAdLoaded()) {
                    position + 1
                } else {
                    position
                }
                this@HiddenVideosAdapter.notifyItemChanged(posToUpdate)
            }
        }

        fun bindItems() {
            // Despite its name this holds the data index: with an ad, adapter position 4 gives
            // index 3. Positions outside the list, such as -1 when the holder is detached, bind
            // nothing and leave the previous listeners in place.
            val getItemCount = if (isAdLoaded()) adapterPosition - 1 else adapterPosition
            if (getItemCount in videos.indices) {
                val file = videos[getItemCount]
                if (file.isFile) {
                    ViewUtils.hide(binding.rlDetails)
                    binding.image.loadImage(Uri.fromFile(File(file.path)))
                } else {
                    ViewUtils.show(binding.rlDetails)
                    // Folder tiles use origPath for the thumbnail and show the name and item
                    // count, which video tiles hide.
                    binding.image.loadImage(Uri.fromFile(File(file.origPath)))
                    binding.tvFolderName.text = file.originalName
                    binding.tvItemCount.text = file.itemCount.toString()
                }
                // Both states are set on every bind because recycled views keep the overlay from
                // their previous item.
                if (file.isSelected) {
                    ViewUtils.show(binding.imgSelected)
                    ViewUtils.show(binding.selectionLayer)
                } else {
                    ViewUtils.hide(binding.imgSelected)
                    ViewUtils.hide(binding.selectionLayer)
                }
                // The listeners capture the index computed at bind time, so they act on the item
                // this bind showed.
                binding.root.setOnClickListener { view -> onItemClick(this@HiddenVideosAdapter, getItemCount, view) }
                itemView.setOnLongClickListener { v -> onItemLongClick(this@HiddenVideosAdapter, getItemCount, v) }
            }
        }
    }
}
