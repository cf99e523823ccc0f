/*
 * Shows hidden audio entries, both files and folders, in a RecyclerView, with a native ad row at
 * position 0 whenever ads are enabled and an ad is loaded. Because the ad row shifts every audio
 * row down by one, adapter positions and list indices are converted back and forth on each bind
 * and click. Audio rows load embedded cover art on a background dispatcher into a small in-memory
 * cache, and each ImageView's pending load is tracked so rebinding or recycling cancels stale
 * work. Clicks either toggle selection or open the audio, depending on the selection callback's
 * action-mode state, and a long press starts action mode.
 */
package com.beldarex.hiderx.adapters

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import com.beldarex.hiderx.HiderUtils
import com.beldarex.hiderx.R
import com.beldarex.hiderx.database.HiddenFiles
import com.simplemobiletools.commons.loadNativeAd
import com.example.resources.AdConfig
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import utils.ViewUtils
import databinding.FolderListAdapter
import listeners.ActionModeListener
import listeners.AudioItemListener
import ads.AdManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.WeakHashMap

/**
 * The context must be an AppCompatActivity for ad loading and artwork extraction to run, because
 * both need its lifecycleScope; with any other context both are skipped.
 */
class AdapterForAudios(
    audioList: List<HiddenFiles>,
    private val context: Context,
    var onAudioSelectedListener: AudioItemListener,
    var selectionCallback: ActionModeListener?,
    private val adsEnabled: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private companion object {
        const val VIEW_TYPE_AUDIO = 789
        const val VIEW_TYPE_AD = 678
    }

    /**
     * This is a plain var with no custom setter, so reassigning it does not refresh the list; the
     * caller must notify the adapter.
     */
    var audios: List<HiddenFiles> = audioList
    /**
     * LruCache counts entries unless sizeOf is overridden, so this holds at most 24 bitmaps
     * regardless of their byte size.
     */
    private val artworkCache = LruCache<String, Bitmap>(24)
    /**
     * Weak keys let entries for discarded ImageViews be collected; each view maps to its single
     * in-flight artwork job.
     */
    private val pendingArtworkJobs = WeakHashMap<ImageView, Job>()

    init {
        // Refresh the list once the native ad has loaded.
        val activity = context as? AppCompatActivity
        if (activity != null) {
            val scope = activity.lifecycleScope
            loadNativeAd(scope, activity, AdConfig.getNativeInSessionAdId()) {
                // Launching on the lifecycle scope runs the refresh on the main dispatcher, and
                // the refresh is dropped once the activity is destroyed.
                scope.launch { notifyDataSetChanged() }
            }
        }
    }

    /**
     * This is re-evaluated on every call, so a row count and view types computed before the ad
     * arrives go stale until the refresh in init runs.
     */
    private fun isAdLoaded(): Boolean = adsEnabled && AdManager.getInstance().nativeAd != null

    override fun getItemViewType(position: Int): Int =
        if (isAdLoaded() && position == 0) VIEW_TYPE_AD else VIEW_TYPE_AUDIO

    /**
     * An empty list shows no ad row either; with 3 audios and a loaded ad the count is 4.
     */
    override fun getItemCount(): Int = when {
        audios.isEmpty() -> 0
        isAdLoaded() -> audios.size + 1
        else -> audios.size
    }

    /**
     * With an ad, adapter position 1 maps to index 0 and the ad's position 0 maps to -1, which
     * callers reject as outside the list indices.
     */
    private fun toDataIndex(adapterPosition: Int): Int =
        if (adapterPosition == RecyclerView.NO_POSITION) RecyclerView.NO_POSITION
        else if (isAdLoaded()) adapterPosition - 1 else adapterPosition

    private fun bindAudioArtwork(view: ImageView, path: String) {
        // The key includes the modification time, so a changed file misses the cache; a missing
        // file gives a time of 0.
        val key = "$path:${File(path).lastModified()}"
        // Cancel the view's earlier load first, then set the tag, so only the newest key can be
        // displayed.
        pendingArtworkJobs.remove(view)?.cancel()
        view.tag = key
        showPlaceholder(view)
        artworkCache.get(key)?.let {
            showArtwork(view, it)
            return
        }
        val activity = context as? AppCompatActivity ?: return
        pendingArtworkJobs[view] = activity.lifecycleScope.launch {
            // Failed extraction caches nothing, so the same file is retried on its next bind.
            val art = withContext(Dispatchers.IO) { extractEmbeddedThumbnail(path) }
            if (art != null) artworkCache.put(key, art)
            // The tag check drops the result if the view was rebound to another file while
            // decoding.
            if (view.tag == key && art != null) showArtwork(view, art)
        }
    }

    /**
     * Decodes only the image bounds first, then picks a power-of-two sample size so both sides end
     * up at or under 256 px. For 1000×600, scale goes 1, 2, 4 and stops at 250×150. Any error
     * returns null, and the retriever is always released.
     */
    private fun extractEmbeddedThumbnail(path: String): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            val data = retriever.embeddedPicture ?: return null
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(data, 0, data.size, bounds)
            var scale = 1
            while (bounds.outWidth / scale > 256 || bounds.outHeight / scale > 256) scale *= 2
            BitmapFactory.decodeByteArray(
                data,
                0,
                data.size,
                BitmapFactory.Options().apply { inSampleSize = scale },
            )
        } catch (e: Throwable) {
            null
        } finally {
            runCatching { retriever.release() }
        }
    }

    /**
     * Undoes the placeholder's padding and scale type; a recycled view would otherwise keep the
     * placeholder's settings.
     */
    private fun showArtwork(view: ImageView, artwork: Bitmap) {
        view.setPadding(0, 0, 0, 0)
        view.setBackgroundResource(R.drawable.bg_thumbnail_rounded)
        view.clipToOutline = true
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        view.setImageBitmap(artwork)
    }

    private fun showPlaceholder(view: ImageView) {
        // Converts 10 dp to pixels; at density 3 this is 30 px on each side.
        val padding = (10 * context.resources.displayMetrics.density).toInt()
        view.clipToOutline = true
        view.scaleType = ImageView.ScaleType.CENTER_INSIDE
        view.setPadding(padding, padding, padding, padding)
        view.setBackgroundResource(R.drawable.bg_thumbnail_rounded)
        view.setImageResource(R.drawable.ic_audio_placeholder)
    }

    /**
     * Cancelling the job and clearing the tag means a load that finishes late cannot match and
     * paint a reused view.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder.itemView.findViewById<ImageView?>(R.id.audioThumbnail)?.let { view ->
            pendingArtworkJobs.remove(view)?.cancel()
            view.tag = null
        }
        super.onViewRecycled(holder)
    }

    /**
     * Clears the isSelected flag on every entry and redraws all rows; no listener is told about
     * the deselections.
     */
    fun unhideAllFiles() {
        for (hiddenFiles in this.audios) {
            hiddenFiles.isSelected = false
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_AD) {
            // An AdConfig flag picks between two ad layouts; AdViewHolder handles both by looking
            // up either view id.
            val view: View = if (AdConfig.isNativeUiAbEnabled()) {
                LayoutInflater.from(parent.context)
                    .inflate(com.next.gen.sdk.R.layout.native_ad_layout, parent, false)
            } else {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_native_ad, parent, false)
            }
            AdViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_audio, parent, false)
            AudioViewHolder(view)
        }
    }

    /**
     * The raw adapter position is passed, and bind converts it to a list index.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AudioViewHolder -> {
                holder.bind(adapterPosition = position)
                return
            }
            is AdViewHolder -> holder.bindItems()
            else -> return
        }
    }

    inner class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems() {
            // If the ad has gone by bind time, the row stays inflated but unpopulated.
            val ad = AdManager.getInstance().nativeAd ?: return
            val view = (itemView.findViewById<ViewGroup>(R.id.native_ad_view)
                ?: itemView.findViewById<ViewGroup>(R.id.ad_view)) as NativeAdView?
                ?: return
            HiderUtils.populateNativeAdFull(ad, view)
        }
    }

    inner class AudioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: FolderListAdapter = FolderListAdapter.bind(itemView)

        /**
         * Takes a list index, flips the selection, tells the listener, then adds one back for the
         * ad row when redrawing.
         */
        fun toggleHidden(position: Int) {
            if (position !in this@AdapterForAudios.audios.indices) return
            if (this@AdapterForAudios.audios[position].isSelected == true) {
                this@AdapterForAudios.audios[position].isSelected = false
                onAudioSelectedListener.onAudioDeselected(this@AdapterForAudios.audios[position])
            } else {
                this@AdapterForAudios.audios[position].isSelected = true
                onAudioSelectedListener.onAudioSelected(this@AdapterForAudios.audios[position])
            }
            notifyItemChanged(if (isAdLoaded()) position + 1 else position)
        }

        fun bind(adapterPosition: Int) {
            val position = toDataIndex(adapterPosition)
            if (position !in audios.indices) return
            this.binding.txtName.text = audios[position].originalName
            // isFile must be non-null here; the !! throws otherwise.
            val isAudio = audios[position].isFile!!
            if (isAudio) {
                this.binding.txtDetails.text = audios[position].size
                ViewUtils.show(this.binding.imgAudio)
                ViewUtils.hide(this.binding.imgFolder)
                bindAudioArtwork(this.binding.audioThumbnail, audios[position].path)
            } else {
                this.binding.txtDetails.text = this@AdapterForAudios.audios[position].itemCount
                    .toString()
                ViewUtils.hide(this.binding.imgAudio)
                ViewUtils.show(this.binding.imgFolder)
                // A folder row cancels any cover-art load left over from the view's previous audio
                // binding, so that art never lands on the folder.
                pendingArtworkJobs.remove(this.binding.audioThumbnail)?.cancel()
                this.binding.audioThumbnail.tag = null
            }
            if (this@AdapterForAudios.audios[position].isSelected) {
                this.binding.imgSelected.visibility = View.VISIBLE
            } else {
                this.binding.imgSelected.visibility = View.GONE
            }
            // In selection mode, or without a selection callback, a click toggles the file;
            // otherwise it opens the audio.
            this.binding.root.setOnClickListener {
                // The position is read at click time because items may have moved since bind; a
                // stale captured index could hit the wrong entry.
                val currentAdapterPosition = bindingAdapterPosition
                val currentPosition = toDataIndex(currentAdapterPosition)
                if (currentAdapterPosition != RecyclerView.NO_POSITION && currentPosition in this@AdapterForAudios.audios.indices) {
                    val selectionCallback = selectionCallback
                    if (selectionCallback != null && selectionCallback.isActionModeOn() == true) {
                        if (this@AdapterForAudios.audios[currentPosition]
                                .isFile == true
                        ) {
                            toggleHidden(currentPosition)
                        }
                    } else if (selectionCallback != null) {
                        if (this@AdapterForAudios.audios[currentPosition]
                                .isFile == true
                        ) {
                            // The whole list, folders included, is passed with the list index
                            // rather than the adapter position.
                            this@AdapterForAudios.onAudioSelected(
                                this@AdapterForAudios.audios,
                                currentPosition
                            )
                        }
                    } else if (this@AdapterForAudios.audios[currentPosition]
                            .isFile == true
                    ) {
                        toggleHidden(currentPosition)
                    }
                }
            }
            this.binding.root.setOnLongClickListener {
                val currentAdapterPosition = bindingAdapterPosition
                val currentPosition = toDataIndex(currentAdapterPosition)
                if (currentAdapterPosition != RecyclerView.NO_POSITION && currentPosition in this@AdapterForAudios.audios.indices) {
                    // Only fires when a callback exists and action mode is off; with a null
                    // callback the comparison fails and the press is not consumed. Folders never
                    // start selection.
                    if (this@AdapterForAudios.selectionCallback?.isActionModeOn() == false && this@AdapterForAudios.audios[currentPosition]
                            .isFile == true
                    ) {
                        // The item is selected before action mode is switched on, so the new mode
                        // starts with one selected entry.
                        toggleHidden(currentPosition)
                        this@AdapterForAudios.selectionCallback?.setActionMode(true)
                        // Returning true consumes the long press so a click is not also delivered.
                        return@setOnLongClickListener true
                    }
                }
                false
            }
        }
    }

    /**
     * Forwards the full list and chosen index to the listener's openAudios.
     */
    private fun onAudioSelected(list: List<HiddenFiles>, i: Int) {
        onAudioSelectedListener.openAudios(list, i)
    }
}
