/*
 * An ItemTouchHelper callback that allows only vertical drags and no swipes, forwards each move to
 * the adapter, and tells the adapter's drag listener when a dragged row is released.
 */
package folders

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.docs.FolderListAdapter

/** Lets the rows of [adapter] be dragged up and down (started from their handle) to reorder them. */
class FolderDragCallback(private val adapter: FolderListAdapter?) :
    ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
    override fun isLongPressDragEnabled() = false
    override fun onMove(rv: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
        // With no adapter the move is refused and the row stays where it was; otherwise the move
        // is reported as done.
        adapter?.onItemMove(from.absoluteAdapterPosition, to.absoluteAdapterPosition) ?: return false
        return true
    }
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
    override fun clearView(rv: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(rv, viewHolder)
        adapter?.startDragListener?.onClearView()
    }
}
