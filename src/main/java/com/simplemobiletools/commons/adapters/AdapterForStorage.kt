/*
 * Turns a list of StorageItem entries into storage cards in one of four styles, chosen by the
 * constructor's viewType, plus a separate add-item card for items of type 31. onCreateViewHolder
 * picks a holder from getItemViewType and the adapter's viewType. onBindViewHolder sets the item
 * width first, then lets the holder fill in texts, progress indicators and colors. Each holder's
 * click listeners set openCleaner on the item, call the shared clickListener and log an event. The
 * breakdown style also reads usageByType, keyed by item type, to size its bar segments, and most
 * card styles load a Remote Config background image through loadRemoteBackground.
 */
package com.simplemobiletools.commons.adapters

import app.ui.binding.DetailedInfoBinding
import app.ui.binding.DonutStorageBinding
import app.ui.binding.LinearStorageBinding
import app.ui.binding.ProgressInfoBinding
import app.ui.binding.SummaryInfoBinding
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.resources.EventTracker
import com.example.resources.RemoteConfigUtils
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.simplemobiletools.commons.R
import extensions.relativeSizeText
import utils.ViewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import models.StorageItem
import models.StorageUsage
import java.util.Locale

/**
 * The adapter-level compact flag selects the alternate color and tint set inside every holder. It
 * is separate from BreakdownStorageHolder's own compact flag, which reflects which layout was
 * inflated.
 */
class AdapterForStorage(private val clickListener: (StorageItem) -> Unit, private val context: Context,
                              val viewType: Int, // 2=linear, 3=progress, 4=breakdown, else=donut
                              val compact: Boolean,
                               ): ListAdapter<StorageItem, RecyclerView.ViewHolder>(StorageDiffCallback()) {

    /**
     * Per-type usage data consumed only by the breakdown style (viewType 4), looked up with the
     * bound item's type.
     */
    var usageByType: Map<Int, StorageUsage> = emptyMap()
        set(value) {
            // The equality check skips redundant rebinds when the same map is assigned again. For
            // other view types the new map is stored but nothing is rebound, because only
            // BreakdownStorageHolder reads it.
            if (field == value) return
            field = value
            if (viewType == 4 && itemCount > 0) notifyItemRangeChanged(0, itemCount)
        }
    /**
     * Held only while attached, so computeItemWidth can measure the real list width; it is null
     * before attachment and after detachment.
     */
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Clearing the reference stops the adapter from holding a detached RecyclerView, and
        // computeItemWidth then falls back to the screen width.
        this.recyclerView = null
    }

    override fun onCurrentListChanged(previousList: List<StorageItem>, currentList: List<StorageItem>) {
        super.onCurrentListChanged(previousList, currentList)
        // A switch between one and several items changes the item width, so rebind all.
        if (previousList.isNotEmpty() && (previousList.size == 1) != (currentList.size == 1)) {
            // The rebind is skipped when previousList is empty, because the first submission binds
            // every item anyway. For example, going from 2 items to 1 rebinds the remaining item
            // so onBindViewHolder can switch it to MATCH_PARENT.
            notifyItemRangeChanged(0, currentList.size)
        }
    }

    /**
     * Item width for viewType 4: the RecyclerView's content width (or the screen width
     * before it is laid out) minus the item's start margin on both sides, divided by 1.5.
     */
    private fun computeItemWidth(view: View): Int {
        // The result is a width such that one and a half items span the usable content width.
        // Example: RecyclerView width 1080, padding 16 on each side gives 1048; a marginStart of
        // 24 gives 1048 - 48 = 1000, and 1000 / 1.5 = 666 after truncation.
        val rv = recyclerView
        val screenWidth = view.resources.displayMetrics.widthPixels
        // A width of 0 means the list has not been laid out yet, so the screen width is used
        // instead. Padding is subtracted only when a RecyclerView is attached.
        val contentWidth = (rv?.width?.takeIf { it > 0 } ?: screenWidth) -
                (rv?.paddingStart ?: 0) - (rv?.paddingEnd ?: 0)
        // Only marginStart is read, and it is doubled as though the end margin were equal. A view
        // whose params are not MarginLayoutParams counts as margin 0.
        val horizontalMargin = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0
        return ((contentWidth - horizontalMargin * 2) / 1.5f).toInt()
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Type 31 items always get view type 1, the add-item layout, whatever the adapter's style.
        if (item.type == 31) return 1

        // A single item in breakdown mode uses view type 2, the summary layout. Every other case
        // returns 0, which onCreateViewHolder resolves through the adapter's viewType.
        return if (viewType == 4 && currentList.size == 1) 2 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        // Configure item width based on viewType
        val layoutParams = holder.itemView.layoutParams
        // Width rules: a lone item fills the parent, breakdown items use computeItemWidth, and all
        // others are a fixed 330dp converted to pixels (990px at density 3).
        if (currentList.size == 1) layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        else if (viewType == 4) layoutParams.width = computeItemWidth(holder.itemView)
        else layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 330f, holder.itemView.resources.displayMetrics).toInt()
        // The layout params are reassigned so the changed width is applied to the view.
        holder.itemView.layoutParams = layoutParams

        // Each holder type has its own bind, so only the branch matching the holder created by
        // onCreateViewHolder runs.
        when (holder) {
            is AddItemViewHolder -> holder.bind(item, clickListener)
            is DonutStorageHolder -> holder.bind(item, clickListener)
            is CircularStorageHolder -> holder.bind(item, clickListener)
            is LinearStorageHolder -> holder.bind(item, clickListener)
            is BreakdownStorageHolder -> holder.bind(item, clickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The parameter viewType here is the value from getItemViewType and shadows the
        // constructor property. The nested when reads the property through this.viewType.
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.r, parent, false)
                AddItemViewHolder(view, context)
            }
            2 -> {
                val binding = SummaryInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // The summary layout reuses BreakdownStorageHolder through StorageViews, with
                // compact = true so the title is left untouched.
                BreakdownStorageHolder(StorageViews.createCompact(binding), context, compact = true)
            }
            else -> {
                // Adapter viewType 2 is linear, 3 is progress, 4 is breakdown, and any other
                // value, including 1, falls through to the donut card.
                when (this.viewType) {
                    2 -> { // Linear storage
                        val binding = LinearStorageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                        LinearStorageHolder(binding, context)
                    }
                    3 -> { // Progress storage
                        val binding = ProgressInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                        CircularStorageHolder(binding, context)
                    }
                    4 -> {
                        val binding = DetailedInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                        BreakdownStorageHolder(StorageViews.createDefault(binding), context, compact = false)
                    }
                    else -> {
                        val binding = DonutStorageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                        DonutStorageHolder(binding, context)
                    }
                }
            }
        }
    }

    /**
     * Views shared by the two breakdown card layouts, so both are bound the same way.
     */
    private class StorageViews(
        val root: View,
        val main: View,
        val bg: View,
        val tvTitle: TextView,
        val tvFree: TextView,
        val tvStorageLabel: TextView,
        val tvPercent: TextView,
        val tvPercentLabel: TextView,
        val progressRing: CircularProgressIndicator,
        val btnBrowse: TextView,
        val btnClean: View,
        val breakdownBar: View,
        val breakdownLegend: View,
        val segments: List<View>,
        val dots: List<ImageView>,     // order == same as segments
        val legendItems: List<LinearLayout>,
    ) {
        companion object {
            /**
             * The list order here (Four, Five, Two, One, Three) defines index positions.
             * bindBreakdown's values array and segmentColors are matched to these lists by index,
             * so reordering one list changes which byte count and color each view gets.
             */
            fun createDefault(b: DetailedInfoBinding) = StorageViews(
                root = b.root,
                main = b.main,
                bg = b.bg,
                tvTitle = b.tvTitle,
                tvFree = b.tvFree,
                tvStorageLabel = b.tvStorageLabel,
                tvPercent = b.tvPercent,
                tvPercentLabel = b.tvPercentLabel,
                progressRing = b.progressRing,
                btnBrowse = b.btnBrowse,
                btnClean = b.btnClean,
                breakdownBar = b.breakdownBar,
                breakdownLegend = b.breakdownLegend,
                segments = listOf(b.separatorFour, b.separatorFive, b.separatorTwo, b.separatorOne, b.separatorThree),
                dots = listOf(b.iconFour, b.iconFive, b.iconTwo, b.iconOne, b.iconThree),
                legendItems = listOf(b.rowFour, b.rowFive, b.rowTwo, b.rowOne, b.rowThree)
            )

            /**
             * Mirrors createDefault field for field and in the same list order, so both layouts
             * bind identically.
             */
            fun createCompact(b: SummaryInfoBinding) = StorageViews(
                root = b.root,
                main = b.main,
                bg = b.bg,
                tvTitle = b.tvTitle,
                tvFree = b.tvFree,
                tvStorageLabel = b.tvStorageLabel,
                tvPercent = b.tvPercent,
                tvPercentLabel = b.tvPercentLabel,
                progressRing = b.progressRing,
                btnBrowse = b.btnBrowse,
                btnClean = b.btnClean,
                breakdownBar = b.breakdownBar,
                breakdownLegend = b.breakdownLegend,
                segments = listOf(b.separatorFour, b.separatorFive, b.separatorTwo, b.separatorOne, b.separatorThree),
                dots = listOf(b.iconFour, b.iconFive, b.iconTwo, b.iconOne, b.iconThree),
                legendItems = listOf(b.rowFour, b.rowFive, b.rowTwo, b.rowOne, b.rowThree)
            )
        }
    }

    private inner class BreakdownStorageHolder(
        private val binding: StorageViews,
        private val context: Context,
        private val compact: Boolean
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Clips the segment children to the bar's outline, so their edges follow the bar's
            // shape instead of drawing past it.
            binding.breakdownBar.clipToOutline = true
        }

        fun bind(storageItem: StorageItem, clickListener: (StorageItem) -> Unit) {
            // Type 10 is treated as external. This sets both the title string and the
            // "external"/"internal" event label.
            val isExternal = storageItem.type == 10
            val percentUsed = storageItem.usedPercent.toInt()
            // sizeText is split on "/": the first part becomes the free text and the last part
            // goes into the label. With "12 GB/64 GB" these are "12 GB" and "64 GB". Without a
            // "/", both are the whole string.
            val parts = runCatching { storageItem.sizeText.split("/") }.getOrDefault(emptyList())

            // The summary layout (holder compact) keeps its own title and visibility; only the
            // default breakdown layout sets them here.
            if (!compact) {
                binding.tvTitle.visibility = View.VISIBLE
                binding.tvTitle.text = context.getString(if (isExternal) com.example.resources.R.string.S else com.example.resources.R.string.e0)
            }
            binding.tvFree.text = relativeSizeText(parts.firstOrNull() ?: "", 0.55f)
            binding.tvStorageLabel.text = "${context.getString(R.string.l0)} ${parts.lastOrNull() ?: ""} ${context.getString(R.string.Q0)}"

                binding.progressRing.apply {
                    max = 100
                    isIndeterminate = false
                    // setProgressCompat with animate = false sets the value immediately, so
                    // recycled views do not animate from a stale percentage.
                    setProgressCompat(percentUsed, false)
                }
                binding.tvPercent.text = "$percentUsed%"
                binding.tvPercentLabel.text = context.getString(R.string.Q0).replaceFirstChar {
                    it.titlecase(Locale.getDefault())
                }

                loadRemoteBackground(binding.bg)

                // This reads the adapter's compact flag. The unqualified compact inside this
                // holder is the holder's own layout flag.
                binding.main.backgroundTintList = when {
                    this@AdapterForStorage.compact -> ContextCompat.getColorStateList(context, com.zenlalin.core_pulgin.R.color.a)
                    else -> null
                }

                if(this@AdapterForStorage.compact){
                    val c = ContextCompat.getColor(context, R.color.v)
                    binding.tvTitle.setTextColor(c)
                    binding.tvFree.setTextColor(c)
                  binding.tvStorageLabel.setTextColor(c)
                    binding.tvPercent.setTextColor(c)
                    // Inside the adapter-compact branch, the holder flag decides the browse
                    // button's look: the summary layout clears the tint and uses a drawable, and
                    // the default layout gets a color tint.
                    if (compact) {
                        binding.btnBrowse.setBackgroundTintList(null)
                        binding.btnBrowse.setBackgroundResource(R.drawable.b)
                    } else binding.btnBrowse.setBackgroundTintList(ContextCompat.getColorStateList(context, com.zenlalin.core_pulgin.R.color.a))
                    binding.btnBrowse.setTextColor(c)

                }

                // One listener is shared by the whole card and the browse button. openCleaner is
                // set to false before the callback runs, so the receiver can tell browsing apart
                // from the clean action on the same item.
                val browseClick = View.OnClickListener { v ->
                    storageItem.openCleaner = false
                    clickListener.invoke(storageItem)
                    val storageType = if (isExternal) "external" else "internal"
                    EventTracker.getInstance(context.applicationContext)
                        .trackEvent("hp_event", mapOf("action" to "${storageType}_storage"))
                }
                binding.root.setOnClickListener(browseClick)
                binding.btnBrowse.setOnClickListener(browseClick)

                // Only the default breakdown layout at adapter position 1 gets the tinted clean
                // button. Every other case resets the tint to null, so a recycled view does not
                // keep it.
                binding.btnClean.backgroundTintList = if (!compact && bindingAdapterPosition == 1)
                    ContextCompat.getColorStateList(context, R.color.u) else null
                binding.btnClean.setOnClickListener {
                    // Mutates the bound item itself so clickListener sees openCleaner = true. The
                    // flag stays on the item until the next click.
                    storageItem.openCleaner = true
                    clickListener.invoke(storageItem)
                    EventTracker.getInstance(context.applicationContext).trackEvent("hp_event",
                        mapOf("action" to "clean_up"))
                }

            // Colors are reapplied on every bind, in segmentColors order, index-matched to
            // segments and dots.
            applySegmentColors(segmentColors)
            // A missing entry for the item's type passes null, which hides the bar and legend in
            // bindBreakdown.
            bindBreakdown(storageItem.totalBytes, usageByType[storageItem.type])
        }

        // segments and dots share the colors array index-for-index.
        private fun applySegmentColors(colors: IntArray) {
            // getOrNull skips any color index that has no matching segment or dot view.
            colors.forEachIndexed { i, colorRes ->
                val color = ContextCompat.getColor(context, colorRes)
                binding.segments.getOrNull(i)?.setBackgroundColor(color)
                binding.dots.getOrNull(i)?.imageTintList = ColorStateList.valueOf(color)
            }
        }

        private fun bindBreakdown(total: Long, u: StorageUsage?) {
            // Bar and legend are hidden when usage is absent, used bytes are zero or negative, or
            // the total is zero or negative, so no weights are computed from empty data.
            if (u == null || u.usedBytes <= 0L || total <= 0L) {
                binding.breakdownBar.visibility = View.GONE
                binding.breakdownLegend.visibility = View.GONE
                return
            }

            val dataUsed = u.usedBytes
            // Free space is clamped at zero, so used bytes exceeding the total never produce a
            // negative weight. Example: total 64 GiB, used 40 GiB gives 24 GiB free.
            val free = (total - dataUsed).coerceAtLeast(0L)
            // The order (image, video, audio, other, free) must match the segments, legendItems
            // and segmentColors lists index-for-index.
            val values = longArrayOf(u.imageBytes, u.videoBytes, u.audioBytes, u.otherBytes, free)

            binding.segments.forEachIndexed { i, v ->
                setSegmentWeight(v, values[i])
            }

            // A legend row is shown only for a category with a positive byte count, mirroring
            // segment visibility.
            binding.legendItems.forEachIndexed { i, row ->
                row.visibility = if (values[i] > 0L) View.VISIBLE else View.GONE
            }

            binding.breakdownBar.visibility = View.VISIBLE
            binding.breakdownLegend.visibility = View.VISIBLE
            // Requests a new layout so the LinearLayout redistributes space using the new weights.
            binding.breakdownBar.requestLayout()
        }

        private fun setSegmentWeight(v: View, bytes: Long) {
            // If the segment is not inside a LinearLayout the method returns early and leaves the
            // segment unchanged.
            val lp = v.layoutParams as? LinearLayout.LayoutParams ?: return
            // Weights are in MiB as floats, and only their ratios matter to LinearLayout. For
            // example, 2 GiB of images becomes 2048 and 24 GiB free becomes 24576, so the free
            // segment is 12 times wider.
            lp.weight = (bytes / (1024f * 1024f)).coerceAtLeast(0f);
            v.layoutParams = lp
            // Zero bytes hides the segment entirely, so it takes no space and shows no sliver.
            v.visibility = if (bytes > 0L) View.VISIBLE else View.GONE
        }
    }

    private inner class DonutStorageHolder(
        private val binding: DonutStorageBinding,
        private var context: Context
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(storageItem: StorageItem, clickListener: (StorageItem) -> Unit) {
            val arcProgress = binding.arcProgress
            val textBrowse = binding.onlyInternal
            val textInternal = binding.textInternal
            val storageSize = binding.storageSize
            val textClean = binding.clean

            // Type 31 and type 10 get their own labels; every other type gets the default label.
            textInternal.text =
                when (storageItem.type) {
                    31 -> context.getString( R.string.d)
                    10 -> context.getString(com.example.resources.R.string.S)
                    else -> context.getString(com.example.resources.R.string.e0)
                }

            storageSize.text = storageItem.sizeText

            arcProgress.max = 100
            arcProgress.setProgress(storageItem.usedPercent.toInt())
            arcProgress.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, itemView.context.resources.displayMetrics))

            // viewType here is the adapter's constructor value, not the item view type. The
            // special stroke color applies only to the first position when the adapter style is 1.
            if (adapterPosition == 0 && viewType == 1) {
                arcProgress.setFinishedStrokeColor(Color.parseColor("#353E80"))
            } else {
                // compact here is the adapter's flag, since this holder has none of its own. The
                // branch swaps the whole tint and text color set.
                if (compact) {
                    textBrowse.backgroundTintList = ContextCompat.getColorStateList(context, com.zenlalin.core_pulgin.R.color.a)
                    textClean.backgroundTintList = ContextCompat.getColorStateList(context, R.color.t)
                    textInternal.setTextColor(context.resources.getColor(R.color.v))
                    storageSize.setTextColor(context.resources.getColor(R.color.v))
                    arcProgress.setTextColor(context.resources.getColor(R.color.v))
                    arcProgress.setFinishedStrokeColor(context.resources.getColor(com.zenlalin.core_pulgin.R.color.b))
                } else {
                    textBrowse.backgroundTintList = ContextCompat.getColorStateList(context, R.color.r)
                    textClean.backgroundTintList = ContextCompat.getColorStateList(context, R.color.s)
                    textInternal.setTextColor(Color.parseColor("#282361"))
                    storageSize.setTextColor(Color.parseColor("#313131"))
                    arcProgress.setTextColor(context.resources.getColor(R.color.c))
                    arcProgress.setFinishedStrokeColor(context.resources.getColor(R.color.c))
                }
                textClean.setTextColor(context.resources.getColor(R.color.c))
            }

            // The browse text is made visible on every bind.
            ViewUtils.setVisibleIf(textBrowse, true)

            binding.root.setOnClickListener {
                storageItem.openCleaner = false
                clickListener.invoke(storageItem)
                // Here the event label comes from position (0 is internal), while
                // BreakdownStorageHolder uses the item's type.
                val storageType = if (bindingAdapterPosition == 0) "internal" else "external"
                EventTracker.getInstance(context.applicationContext)
                    .trackEvent("hp_event", mapOf("action" to "${storageType}_storage"))
            }

            textClean.setOnClickListener {
                storageItem.openCleaner = true
                clickListener.invoke(storageItem)
                EventTracker.getInstance(context.applicationContext).trackEvent("hp_event",
                    mapOf("action" to "clean_up"))
            }

        }
    }

    private inner class CircularStorageHolder(
        private val binding: ProgressInfoBinding,
        private val context: Context
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Binds one percentage to both a ring and a bar, which always show the same value.
         */
        fun bind(storageItem: StorageItem, clickListener: (StorageItem) -> Unit) {
            val percent = storageItem.usedPercent.toInt()
            // Same "/" split as the breakdown card: the free part goes to tvFree and the last part
            // goes into the storage label.
            val parts = runCatching { storageItem.sizeText.split("/") }.getOrDefault(emptyList())

            binding.tvFree.text = relativeSizeText(parts.firstOrNull() ?: "", 0.55f)

            binding.tvStorageLabel.text = "${context.getString(R.string.l0)} ${parts.lastOrNull() ?: ""} ${context.getString(R.string.Q0)}"

            binding.progressRing.apply {
                max = 100
                isIndeterminate = false
                setProgressCompat(percent, false)
            }

            binding.progressBar.apply {
                max = 100
                isIndeterminate = false
                setProgressCompat(percent, false)
            }

            binding.tvPercent.text = "$percent%"
            binding.tvPercentLabel.text = context.getString(R.string.Q0).replaceFirstChar {
                it.titlecase(Locale.getDefault())
            }

            loadRemoteBackground(binding.bg)

            // Setting null in the non-compact case clears any tint a recycled view may still hold.
            binding.main.backgroundTintList = if (compact) {
                ContextCompat.getColorStateList(context, com.zenlalin.core_pulgin.R.color.a)
            } else {
                null
            }

            // Text colors are changed only in compact mode; non-compact views keep whatever color
            // they already have.
            if(compact){
                val c = ContextCompat.getColor(context, R.color.v)
                binding.tvFree.setTextColor(c)
                binding.tvStorageLabel.setTextColor(c)
                binding.tvPercent.setTextColor(c)
            }

            binding.root.setOnClickListener {
                storageItem.openCleaner = false
                clickListener.invoke(storageItem)
                val storageType = if (bindingAdapterPosition == 0) "internal" else "external"
                EventTracker.getInstance(context.applicationContext)
                    .trackEvent("hp_event", mapOf("action" to "${storageType}_storage"))
            }

            binding.btnClean.setOnClickListener {
                storageItem.openCleaner = true
                clickListener.invoke(storageItem)
                EventTracker.getInstance(context.applicationContext)
                    .trackEvent("hp_event", mapOf("action" to "clean_up"))
            }
        }
    }

    private inner class LinearStorageHolder(
        private val binding: LinearStorageBinding,
        private val context: Context
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(storageItem: StorageItem, clickListener: (StorageItem) -> Unit) {
            val percent = storageItem.usedPercent.toInt()
            // Background loading starts before the other views are filled, and the image is
            // applied later, when Glide delivers it.
            loadRemoteBackground(binding.bg)
            if (compact) {
                binding.main.backgroundTintList = ContextCompat.getColorStateList(context, com.zenlalin.core_pulgin.R.color.a)
            } else {
                binding.main.backgroundTintList = ContextCompat.getColorStateList(context, com.zenlalin.core_pulgin.R.color.c)
            }

            binding.root.setOnClickListener {
                storageItem.openCleaner = false
                clickListener.invoke(storageItem)
                val storageType = if (bindingAdapterPosition == 0) "internal" else "external"
                EventTracker.getInstance(context.applicationContext)
                    .trackEvent("hp_event", mapOf("action" to "${storageType}_storage"))
            }

            binding.progressBar.max = 100
            binding.progressBar.setProgress(percent)
            // The status text comes from the shared describeUsage thresholds.
            binding.tvStatus.text = describePercent(percent)
            val title = when (storageItem.type) {
                31 -> context.getString( R.string.d)
                10 -> context.getString(com.example.resources.R.string.S)
                else -> context.getString(com.example.resources.R.string.e0)
            }
            binding.tvTitle.text = "$title ${context.getString(R.string.O0)}"
            binding.btnClean.text =  "${context.getString(R.string.l)} ⚡"
            binding.tvPercent.text = "${percent}% ${context.getString(R.string.M)}"

            val parts = runCatching { storageItem.sizeText.split("/") }.getOrDefault(emptyList())
            // Free part, a string, the total part, then another string; e.g. "12 GB/64 GB" puts
            // "12 GB" first and "64 GB" third.
            binding.tvStorageInfo.text = "${parts.firstOrNull() ?: ""} ${context.getString(R.string.l0)} ${parts.lastOrNull() ?: ""} ${context.getString(R.string.Q0)}"

            if (compact) {
                binding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.v))
                binding.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.v))
                binding.tvStorageInfo.setTextColor(ContextCompat.getColor(context, R.color.v))
            }

            binding.btnClean.setOnClickListener {
                storageItem.openCleaner = true
                clickListener.invoke(storageItem)
                EventTracker.getInstance(context.applicationContext)
                    .trackEvent("hp_event", mapOf("action" to "clean_up"))
            }
        }

        private fun describePercent(p: Int): String = describeUsage(context, p)
    }

    private class AddItemViewHolder(itemView: View, private val context: Context) : RecyclerView.ViewHolder(itemView) {
        fun bind(storageItem: StorageItem, clickListener: (StorageItem) -> Unit) {
            // Only forwards the item. Unlike the storage cards, this sets no openCleaner value and
            // logs no event.
            itemView.setOnClickListener { clickListener.invoke(storageItem) }
        }
    }

    private class StorageDiffCallback : DiffUtil.ItemCallback<StorageItem>() {
        /**
         * Items are matched by type alone, so two items of the same type in one list are treated
         * as the same item. Contents are compared with ==.
         */
        override fun areItemsTheSame(oldItem: StorageItem, newItem: StorageItem): Boolean = oldItem.type == newItem.type
        override fun areContentsTheSame(oldItem: StorageItem, newItem: StorageItem): Boolean = oldItem == newItem
    }

    /**
     * Loads the background image URL from Remote Config and, if one is set,
     * applies the downloaded image as [v]'s background.
     */
    private fun loadRemoteBackground(v: View) {
        // Inside a LifecycleOwner the job runs in its lifecycleScope and is cancelled with it.
        // Otherwise a new Main-dispatcher scope is created on each call, bound to no lifecycle.
        val scope = (context as? LifecycleOwner)?.lifecycleScope ?: CoroutineScope(Dispatchers.Main)
        scope.launch {
            val url = RemoteConfigUtils.getStorageBgUrl()
            // With a null or empty URL nothing is loaded, and the view keeps its existing
            // background.
            if (!url.isNullOrEmpty()) {
                Glide.with(context)
                    .load(url)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            // runCatching keeps a failure while setting the background from
                            // escaping the Glide callback.
                            runCatching { v.background = resource }
                        }
                        override fun onLoadCleared(placeholder: Drawable?) {
                            // When Glide clears the load, the background is replaced with the
                            // placeholder, which may be null.
                            runCatching { v.background = placeholder }
                        }
                    })
            }
        }
    }

    companion object {
        /**
         * Thresholds: below 60, 60–79, 80–89, and everything else (90 and up). For example, 85
         * selects the third string, and a negative value falls into the first branch.
         */
        fun describeUsage(context: Context, p: Int): String = when {
            p < 60 -> context.getString( R.string.U0)
            p in 60..79 -> context.getString( R.string.K0)
            p in 80..89 -> context.getString( R.string.J0)
            else -> context.getString( R.string.I0)
        }

        /**
         * The order (image, video, audio, other, free) follows bindBreakdown's values array, and
         * applySegmentColors applies these colors by index to both segments and dots.
         */
        private val segmentColors = intArrayOf(R.color.p, R.color.q, R.color.n, R.color.m, R.color.o)
    }
}
