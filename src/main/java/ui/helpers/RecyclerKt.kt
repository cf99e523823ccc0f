/*
 * Attaches the given ItemTouchHelper to this RecyclerView; a null helper leaves the view
 * unchanged.
 */
package ui.helpers

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.attachTouchHelper(helper: ItemTouchHelper?) {
    helper?.attachToRecyclerView(this)
}
