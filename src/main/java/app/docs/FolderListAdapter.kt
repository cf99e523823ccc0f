/*
 * Binds a mutable list of DocModel entries to folder rows in a RecyclerView and supports drag
 * reordering and removal. Pressing a row's drag handle asks the ItemDragListener to start a drag.
 * onItemMove and onItemDismiss then reorder or remove entries of folderList in place and notify
 * the view. The list object passed in is the one modified, so its holder sees every change.
 */
package app.docs

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvefen.docskanner.R
import com.torvefen.docskanner.ui.views.docs.DocModel
import java.util.Collections

class FolderListAdapter(
    var folderList: ArrayList<DocModel>,
    var startDragListener: ItemDragListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_folder, parent, false)
        return FolderViewHolder(view)
    }

    /**
     * Returns true for every event, so the handle consumes the whole touch, but only ACTION_DOWN
     * starts a drag.
     */
    private fun onTouchDrag(holder: RecyclerView.ViewHolder, view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            startDragListener.onStartDrag(holder)
        }
        return true
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.folder_date).text =
                folderList[position].dateAndTime

        // Joins magnitude and unit with a space, for example "2.4" and "MB" give "2.4 MB".
        holder.itemView.findViewById<TextView>(R.id.folder_size).text =
                folderList[position].sizeMagnitude +
                " " +
                folderList[position].sizeUnit

        holder.itemView.findViewById<TextView>(R.id.folder_name).text =
                folderList[position]?.name

        // A new listener is set on each bind, so it always refers to the holder that is currently
        // bound.
        holder.itemView.findViewById<FrameLayout>(R.id.drag_handle)?.setOnTouchListener { view, motionEvent ->
            onTouchDrag(holder, view, motionEvent)
        }
    }

    override fun getItemCount(): Int {
        return folderList.size
    }

    fun onViewRecycledHolder(itemViewHolder: FolderViewHolder) {
    }

    fun onItemDismiss(position: Int) {
        folderList.removeAt(position)
        notifyItemRemoved(position)
        notifyDataSetChanged()
    }

    fun onItemMove(fromPosition: Int, toPosition: Int) {
        // The listener is told of the drag before the bounds check, so moves that are ignored are
        // still reported.
        startDragListener.onItemDragged()
        if ((fromPosition >= folderList.size) || (toPosition >= folderList.size)) return

        // Moving one step at a time keeps the order of the other items. For example, moving from 1
        // to 3 swaps (1,2) and then (2,3): the item lands at 3 and the old items at 2 and 3 shift
        // to 1 and 2. Moving from 3 to 1 swaps (3,2) and then (2,1).
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(folderList, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(folderList, i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)

    }

    inner class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
