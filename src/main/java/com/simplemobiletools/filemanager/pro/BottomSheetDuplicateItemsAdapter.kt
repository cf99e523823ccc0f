/*
 * Lists a group of duplicate files in a RecyclerView, one row per FileItem, showing its name, its
 * size with an optional date, and a Glide thumbnail whose placeholder is chosen by file extension.
 * Rows whose positions are in bestIndexes are the copies to keep: they get a badge, a different
 * background and a dimmed, unchecked box, and they cannot be toggled. Tapping any other row flips
 * that FileItem's isSelected flag in the shared folders list, rebinds only that row and reports
 * the position and new state to callback.
 */
package com.simplemobiletools.filemanager.pro

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import com.simplemobiletools.commons.FileItem
import com.simplemobiletools.commons.R
import com.simplemobiletools.filemanager.pro.databinding.LayoutBottomsheetFilterDuplicateBinding
import extensions.formatSize
import app.format.ExternalLinks.getFileDrawables
import java.util.Locale

// Adapter for duplicate files details
class BottomSheetDuplicateItemsAdapter(
    var context: Activity?,
    var folders: ArrayList<FileItem>?,
    private val bestIndexes: Set<Int>,
    var callback: DuplicateItemSelected?
) : RecyclerView.Adapter<BottomSheetDuplicateItemsAdapter.VH>() {

    // Items at bestIndexes are the copies to keep and cannot be toggled.
    inner class VH(val binding: LayoutBottomsheetFilterDuplicateBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // Tapping a row toggles selection; items to keep are locked.
            binding.root.setOnClickListener {
                // absoluteAdapterPosition is negative (NO_POSITION) while the holder is unbound or
                // being removed, so such taps are dropped before folders is indexed.
                val position = absoluteAdapterPosition
                if (position < 0) return@setOnClickListener
                if (position in bestIndexes) return@setOnClickListener
                val folder = folders?.get(position) ?: return@setOnClickListener
                // The flag lives on the shared FileItem, so onBindViewHolder reads the new state
                // when notifyItemChanged rebinds this row.
                folder.isSelected = !folder.isSelected
                notifyItemChanged(position)
                callback?.duplicateFile(position, folder.isSelected)
            }
        }
    }

    /**
     * fileDrawable is the fallback placeholder, and fileDrawables maps a lower-case extension to
     * its icon.
     */
    private var fileDrawable: Drawable? = null
    private var fileDrawables = HashMap<String, Drawable>()

    init {
        // With a null context both stay unset, and the placeholder lookup yields null.
        context?.run {
            fileDrawable = resources.getDrawable(R.drawable.ic_file_generic)
            fileDrawables = getFileDrawables(context!!)
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val d = folders?.get(position) ?: return

        // isBest drives the badge, the background, the clickability and the dimmed, always-off
        // checkbox below.
        val isBest = position in bestIndexes

        holder.binding.duplicateName.text = d.name

        // For example, an item with a non-empty dateText shows "<size> · <date>", and with no date
        // it shows the size alone.
        holder.binding.fdRowMeta.text = buildString {
            append(d.size.formatSize())
            if (!d.dateText.isNullOrEmpty()) {
                append(" · ")
                append(d.dateText)
            }
        }

        holder.binding.fdRowBest.isVisible = isBest

        holder.binding.fdRowCard.setBackgroundResource(
            if (isBest) com.simplemobiletools.filemanager.pro.R.drawable.bg_fd_banner_mint
            else com.simplemobiletools.filemanager.pro.R.drawable.bg_fd_card_tap
        )

        holder.binding.fdRowCard.isClickable = !isBest

        holder.binding.duplicateCheckbox.isVisible = true
        holder.binding.duplicateCheckbox.alpha = if (isBest) 0.45f else 1f
        // Kept rows always show the off icon, whatever their isSelected flag holds.
        holder.binding.duplicateCheckbox.setImageResource(when {
            isBest -> com.simplemobiletools.filemanager.pro.R.drawable.ic_fd_checkbox_off
            d.isSelected -> com.simplemobiletools.filemanager.pro.R.drawable.ic_fd_checkbox_on
            else -> com.simplemobiletools.filemanager.pro.R.drawable.ic_fd_checkbox_off
        })

        // "Photo.JPG" looks up "jpg"; a name with no dot, such as "README", looks up the whole
        // lower-cased name and usually falls back to fileDrawable.
        val drawable = fileDrawables.getOrElse(d.name.substringAfterLast(".").lowercase(Locale.ROOT)) { fileDrawable }
        val options = RequestOptions().placeholder(drawable)
            .transform(CenterCrop(), RoundedCorners(dpToPx(10)))
        val path = d.thumbnail ?: d.path
        // Glide rejects loads started for a destroyed activity, so the load is skipped once the
        // activity is finishing or destroyed.
        if (context?.isDestroyed == false && context?.isFinishing == false) {
            Glide.with(context!!).load(path).apply(options).into(holder.binding.imageDuplicate)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val layoutInflater = LayoutBottomsheetFilterDuplicateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(layoutInflater)
    }

    private fun dpToPx(dp: Int): Int {
        // The value is scaled by screen density and truncated, so 10 dp at density 2.75 gives 27
        // px; the fixed fallback applies only when no metrics are available.
        val density = context?.resources?.displayMetrics?.density ?: 4f
        return (dp * density).toInt()
    }

    /**
     * A null list shows zero rows.
     */
    override fun getItemCount() = folders?.size ?: 0
}
