package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** One row of an [ItemAdapter]: it makes and fills the holder of its own kind. */
interface Item {
    val model: Any
    fun create(inflater: LayoutInflater, parent: ViewGroup, dependencies: ItemDependencies): RecyclerView.ViewHolder
    fun bind(viewHolder: RecyclerView.ViewHolder, dependencies: ItemDependencies)
}

/** What the rows of an adapter share (listeners, settings). */
interface ItemDependencies

object EmptyDependencies : ItemDependencies

/** The adapter view type of a kind of row. */
data class ViewType(val value: Int)

/** A holder whose listeners are set once it is bound. */
interface HasListeners
