/*
 * Listener with three callbacks for dragging RecyclerView items; onStartDrag receives the
 * ViewHolder.
 */
package app.docs;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemDragListener {
    void onItemDragged();
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
    void onClearView();
}
