/*
 * Turns ItemTouchHelper drag events into Listener calls. Each step over another row reports both
 * adapter positions to onItemMove. A drag starting on a RearrangeAdapter row goes to
 * onRowSelected, and onRowClear follows once the helper has reset that row's view. Swipes are
 * disabled, so onSwiped is left empty.
 */
package com.simplemobiletools.filemanager.pro

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** Vertical drag-to-reorder for the rearrange list; drags start from the handle, not a long press. */
class EditItemTouchHelperCallback(private val listener: Listener) : ItemTouchHelper.Callback() {

    interface Listener {
        fun onItemMove(fromPosition: Int, toPosition: Int)
        fun onRowSelected(itemViewHolder: RearrangeAdapter.Viewholder)
        fun onRowClear(itemViewHolder: RearrangeAdapter.Viewholder)
    }

    override fun isLongPressDragEnabled() = false
    override fun isItemViewSwipeEnabled() = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        listener.onItemMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        // Returning true tells the helper the move took place, so the listener has to move the
        // item in its data for the rows to match.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder is RearrangeAdapter.Viewholder) listener.onRowSelected(viewHolder)
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // The base reset runs first, so onRowClear restyles a view whose drag translation and
        // elevation are already cleared.
        super.clearView(recyclerView, viewHolder)
        if (viewHolder is RearrangeAdapter.Viewholder) listener.onRowClear(viewHolder)
    }
}
