/*
 * Holds one row's name, icon resource and bg value, and supplies PlanAdapter's diff callback: rows
 * with equal names count as the same item, redrawn only when any field differs.
 */
package app.paywall

import androidx.recyclerview.widget.DiffUtil

data class ScrollableItem(
    val name: String,
    val resId: Int,
    val bg: Int = 0
){

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ScrollableItem>() {
            override fun areItemsTheSame(
                oldScrollableItem: ScrollableItem,
                newScrollableItem: ScrollableItem
            ): Boolean {
                return oldScrollableItem.name == newScrollableItem.name
            }

            override fun areContentsTheSame(
                oldScrollableItem: ScrollableItem,
                newScrollableItem: ScrollableItem
            ): Boolean {
                return oldScrollableItem == newScrollableItem
            }
        }

        fun getDiffCallback() = DIFF_CALLBACK
    }

}
