/*
 * Holds one TextPairBinding row and, on a tap, looks up its PermissionItem by the holder's current
 * adapter position, then uses isItemActive to route the tap to onActiveItemClick or
 * onInactiveItemClick.
 */
package app.media

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TextPairBinding

class ItemViewHolder(
    val binding: TextPairBinding, private val items: List<PermissionItem>?)
    : RecyclerView.ViewHolder(binding.root) {

    init {
        itemView.setOnClickListener { view ->
            onItemClick(this@ItemViewHolder, view)
        }
    }

    companion object {
        private fun onItemClick(holder: ItemViewHolder, view: View) {
            // The position is read at click time, not at bind time, so the item matches the row
            // even after the list shifts.
            val isActive = holder.itemView.context?.let { context ->
                isItemActive(context, holder.items?.get(holder.adapterPosition)!!)
            }
            if (isActive!!) {
                holder.itemView.context?.let { context ->
                    onActiveItemClick(context, holder.items?.get(holder.adapterPosition))
                }
            } else {
                holder.itemView.context?.let { context ->
                    onInactiveItemClick(context, holder.items?.get(holder.adapterPosition))
                }
            }
        }
    }

}
