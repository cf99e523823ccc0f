/*
 * Shows category chips in a RecyclerView and keeps one chip index marked as selected. That index
 * lives in the adapter. A tap on a row or a call to selectChip changes it, then rebinds the old
 * and new rows so only the selected one gets the selected background and tint. Only a tap reports
 * the new chip through onChipClick; selectChip moves the highlight silently. positionOf maps a
 * chip id to the index that selectChip expects.
 */
package com.simplemobiletools.filemanager.pro

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class CategoryChipAdapter(
    private val chips: List<CategoryChip>,
    initialSelectedPosition: Int = 0,
    private val onChipClick: (CategoryChip) -> Unit,
) : RecyclerView.Adapter<CategoryChipAdapter.ChipViewHolder>() {

    /**
     * Clamped into 0..size-1, so 5 with 3 chips becomes 2. For an empty list the upper bound is
     * forced up to 0, which keeps coerceIn from throwing on an inverted range.
     */
    private var selectedPosition = initialSelectedPosition.coerceIn(0, (chips.size - 1).coerceAtLeast(0))

    fun getSelectedPosition(): Int = selectedPosition

    class ChipViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.filterText)
        val iconView: ImageView = view.findViewById(R.id.chipIcon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_category_chip, parent, false)
        return ChipViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChipViewHolder, position: Int) {
        val chip = chips[position]
        holder.textView.text = chip.title
        holder.iconView.setImageResource(chip.icon)
        // Styling is reapplied on every bind because holders are recycled. Both branches set the
        // background, text colour and icon tint, so a reused view keeps nothing from its previous
        // row.
        if (position == selectedPosition) {
            holder.itemView.setBackgroundResource(R.drawable.bg_category_chip_selected)
            val selectedColor = ContextCompat.getColor(holder.itemView.context, com.simplemobiletools.commons.R.color.a)
            holder.textView.setTextColor(selectedColor)
            holder.iconView.setColorFilter(selectedColor)
        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_category_chip_unselected)
            val unselectedColor = ContextCompat.getColor(holder.itemView.context, R.color.recent_tab_color_txt)
            holder.textView.setTextColor(unselectedColor)
            holder.iconView.setColorFilter(unselectedColor)
        }
        holder.itemView.setOnClickListener {
            // The position is read when the click happens rather than captured at bind time, since
            // items may have shifted since then. NO_POSITION is ignored, and tapping the chip that
            // is already selected does nothing.
            val adapterPosition = holder.bindingAdapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION && adapterPosition != selectedPosition) {
                val previous = selectedPosition
                selectedPosition = adapterPosition
                // Both rows are rebound so the old chip loses its selected styling and the new one
                // gains it.
                notifyItemChanged(previous)
                notifyItemChanged(selectedPosition)
                onChipClick(chips[selectedPosition])
            }
        }
    }

    override fun getItemCount(): Int = chips.size

    /**
     * Returns -1 when no chip has that id; selectChip would clamp -1 to 0.
     */
    fun positionOf(chipId: Int): Int = chips.indexOfFirst { it.id == chipId }

    fun selectChip(position: Int) {
        // Clamped like the constructor value. Unlike a tap, this path never calls onChipClick.
        val newPos = position.coerceIn(0, (chips.size - 1).coerceAtLeast(0))
        if (newPos == selectedPosition) return
        val previous = selectedPosition
        selectedPosition = newPos
        notifyItemChanged(previous)
        notifyItemChanged(selectedPosition)
    }
}
