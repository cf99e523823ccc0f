/*
 * Connects the note list. Rows report opens and selection changes through ListenerNotes.
 * NoteDiffCallback decides which rows ListAdapter redraws. BaseAdapter passes RecyclerView's
 * create and bind calls to two abstract methods that subclasses fill in.
 */
package notesapp

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

/** What a note row tells its screen: a note opened, or added to or taken from the selection. */
interface ListenerNotes {
    fun multiSelectAdd(item: NotesDatabase)
    fun multiSelectRemove(item: NotesDatabase)
    fun openNote(item: NotesDatabase)
}

object NoteDiffCallback : DiffUtil.ItemCallback<NotesDatabase>() {
    /**
     * Rows are matched by database id, so an edited note stays the same row and only its contents
     * are redrawn.
     */
    override fun areItemsTheSame(oldItem: NotesDatabase, newItem: NotesDatabase) = oldItem.id == newItem.id
    /**
     * locked and isSelected sit outside the data class's equals, so they are compared here;
     * without this, a change in selection alone would not redraw the row.
     */
    override fun areContentsTheSame(oldItem: NotesDatabase, newItem: NotesDatabase) =
        oldItem == newItem && oldItem.locked == newItem.locked && oldItem.isSelected == newItem.isSelected
}

open class BaseHolder(view: View) : RecyclerView.ViewHolder(view)

/** A list adapter whose rows are BaseHolders. */
abstract class BaseAdapter<T : Any>(diff: DiffUtil.ItemCallback<T>) : ListAdapter<T, BaseHolder>(diff) {
    abstract fun onBindItemViewHolder(holder: BaseHolder, position: Int)
    abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseHolder

    override fun onBindViewHolder(holder: BaseHolder, position: Int) = onBindItemViewHolder(holder, position)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = onCreateItemViewHolder(parent, viewType)
}
