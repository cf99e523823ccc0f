/*
 * Adapts a list of items that each bind their own view holder and also build it. Every submitted
 * list is scanned so that one item per view type is kept as the factory that onCreateViewHolder
 * later calls. Items map to view types by hashing their class's simple name, and ListAdapter diffs
 * successive lists with ItemDiffCallback. A shared dependencies object goes to every factory call
 * and every bind. Rows whose holder implements HasListeners also get the optional bind listener
 * after binding.
 */
package com.torvefen.docskanner.ui.views.base

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.EmptyDependencies
import app.ui.adapter.HasListeners
import app.ui.adapter.ItemDependencies
import app.ui.adapter.ViewType
import app.viewbinding.observable as observeChanges
import com.torvefen.commons.extensions.layoutInflater
import kotlin.reflect.KClass

abstract class AbstractRecyclerViewAdapter<IT : Item<*, in Dependencies>, Dependencies : ItemDependencies>(
    context: Context,
    items: List<IT> = emptyList(),
    @Suppress("UNCHECKED_CAST")
    dependencies: Dependencies = EmptyDependencies as Dependencies
) : ListAdapter<IT, RecyclerView.ViewHolder>(ItemDiffCallback()) {


    private val layoutInflater = context.layoutInflater
    private val viewHolderFactories = LinkedHashMap<ViewType, ViewHolderFactory>()

    private var onBindListener: ((IT, RecyclerView.ViewHolder) -> Unit)? = null

    /**
     * Replacing dependencies rebinds every row, since each bound row received the previous object.
     */
    private var dependencies: Dependencies by observeChanges(dependencies) { _, _ ->
        notifyDataSetChanged()
    }


    init {
        // An empty initial list is not submitted, so the adapter starts with no current list.
        items.submitItems()
    }


    // The view type is derived from the simple name of the item's class
    private fun KClass<out Item<*, *>>.getViewType(): ViewType {
        // A null simple name, as for anonymous classes, hashes to 0, and classes that share a
        // simple name share a view type.
        return ViewType(simpleName.hashCode())
    }

    private fun List<IT>.registerViewHolderFactories() {
        // Only item types in the latest submitted list can create holders, and types known only
        // from older lists are dropped.
        viewHolderFactories.clear()

        forEach { item ->
            val viewType = item::class.getViewType()

            // The first item of each view type becomes its factory, and later items of that type
            // are ignored.
            if(viewHolderFactories[viewType] == null) {
                viewHolderFactories[viewType] = item
            }
        }
    }

    private fun getItemAt(position: Int): IT {
        return currentList[position]
    }

    private fun List<IT>.submitItems() {
        if(isNotEmpty()) {
            submitList(this)
        }
    }

    fun setOnBindListener(listener: ((IT, RecyclerView.ViewHolder) -> Unit)?) {
        this.onBindListener = listener
    }


    override fun getItemId(position: Int): Long {
        return getItemAt(position).itemId
    }

    override fun getItemViewType(position: Int): Int {
        return getItemAt(position)::class.getViewType().value
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItemAt(position).run {
            bind(holder, dependencies)

            if(holder is HasListeners) {
                onBindListener?.invoke(this, holder)
            }
        }
    }

    /**
     * The view type must belong to an item in the last submitted list, or this throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return viewHolderFactories[ViewType(viewType)]
            ?.make(layoutInflater, parent, dependencies)
            ?: throw RuntimeException("The ViewHolder factory was not found.")
    }

    override fun submitList(list: List<IT>?) {
        if(list != null) {
            list.registerViewHolderFactories()
        }

        super.submitList(list)
    }

    override fun submitList(list: List<IT>?, commitCallback: Runnable?) {
        if(list != null) {
            list.registerViewHolderFactories()
        }

        super.submitList(list, commitCallback)
    }

}
