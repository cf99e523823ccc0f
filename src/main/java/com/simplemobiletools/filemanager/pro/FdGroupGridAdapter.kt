/*
 * Shows file items as a grid in which the first cell is marked best and every other cell carries a
 * check mark. Tapping any cell but the first flips its isSelected flag, rebinds that cell and
 * calls onToggle. While collapsed is true, getItemCount caps the grid at COLLAPSED_COUNT cells.
 * The adapter does not notify itself when collapsed changes.
 */
package com.simplemobiletools.filemanager.pro

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.filemanager.pro.databinding.FdGridCellBinding
import app.format.ExternalLinks
import java.util.HashMap

class FdGroupGridAdapter(
    private val context: Activity?,
    private val items: ArrayList<ListItem>,
    private val onToggle: () -> Unit
) : RecyclerView.Adapter<FdGroupGridAdapter.VH>() {

    companion object {
        const val COLLAPSED_COUNT = 6
    }

    /**
     * With 10 items, true shows 6 cells and false shows all 10.
     */
    var collapsed = true

    /**
     * Keyed by lowercase extension; both icon fields stay empty when context is null.
     */
    private var fileDrawables: HashMap<String, Drawable> = HashMap()
    private var fileDrawable: Drawable? = null

    init {
        if (context != null) {
            fileDrawable = context.resources.getDrawable(com.simplemobiletools.commons.R.drawable.p)
            fileDrawables = ExternalLinks.loadFileDrawables(context)
        }
    }

    inner class VH(val binding: FdGridCellBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // The first item (marked best) can't be toggled
                val pos = absoluteAdapterPosition
                // Position 0 is the best item, and a detached holder reports -1, so both are
                // ignored.
                if (pos <= 0) return@setOnClickListener
                val item = items.getOrNull(pos) ?: return@setOnClickListener
                item.isSelected = !item.isSelected
                notifyItemChanged(pos)
                onToggle()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = FdGridCellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items.getOrNull(position) ?: return
        val isBest = position == 0

        holder.binding.fdCellBest.visibility = if (isBest) View.VISIBLE else View.GONE
        holder.binding.fdCellCheck.visibility = if (isBest) View.GONE else View.VISIBLE
        holder.binding.fdCellCheck.setImageResource(
            if (item.isSelected) R.drawable.ic_fd_grid_check_on else R.drawable.ic_fd_grid_check_off
        )
        holder.binding.fdCellBorder.setBackgroundResource(
            if (!isBest && item.isSelected) R.drawable.bg_fd_grid_cell_selected
            else R.drawable.bg_fd_grid_cell_border
        )

        // Icon for the file's extension, or the generic file icon; Glide then loads the real thumbnail
        val ext = item.name.substringAfterLast(".").lowercase()
        // For "Photo.JPG" the key is "jpg". A name without a dot uses the whole lowercased name,
        // which usually finds no entry and falls back to the generic icon.
        val placeholder = fileDrawables[ext] ?: fileDrawable
        // A 12dp corner radius: density 2.0 gives 24 px, and a missing context assumes 3, giving
        // 36 px.
        val radius = (12 * (context?.resources?.displayMetrics?.density ?: 3f)).toInt()
        val request = RequestOptions()
            .placeholder(placeholder)
            .transform(CenterCrop(), RoundedCorners(radius))

        when {
            // Glide refuses loads for a destroyed activity. Otherwise it loads the thumbnail, or
            // the file path when there is none.
            context == null || context.isDestroyed || context.isFinishing -> {}
            else -> Glide.with(context).load(item.thumbnail ?: item.path)
                .apply(request)
                .into(holder.binding.fdCellThumb)
        }
    }

    /**
     * With 4 items and collapsed set, the count is 4.
     */
    override fun getItemCount() = if (collapsed) minOf(COLLAPSED_COUNT, items.size) else items.size
}
