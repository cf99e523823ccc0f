/*
 * Shows the junk categories as one flat list of rows. rows is rebuilt from parents whenever
 * expansion or selection changes. updateItem fills a category from a scan result and registers its
 * files in itemMap. select and selectAll change the checked state, report each changed file's size
 * to sizeListener once, and keep each category's allSelected in step with its files.
 */
package com.example.cleanmaster

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import app.cleanup.JunkCategory
import cleanup.SizeChangeListener

/**
 * The junk list: each category row, followed by its files while expanded. Checking a category
 * checks all its files; every change of a file's selection reaches sizeListener. itemMap holds
 * every file by path, as the clean deletes the selected ones from it.
 */
class ExpandableAdapter(
    listItems: List<CleanItem.ParentItem>,
    private val scope: LifecycleCoroutineScope,
    private val sizeListener: SizeChangeListener,
    private val itemMap: HashMap<String, CleanItem.ChildItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val parents = listItems.toMutableList()
    /**
     * Rows in display order. Categories A (expanded, 2 files) and B (collapsed) give [A, a1, a2,
     * B].
     */
    private var rows = flatten()

    private fun flatten(): List<CleanItem> = parents.flatMap { p -> listOf(p) + if (p.isExpanded) p.children else emptyList() }

    /**
     * Any change of expansion or selection goes through here, so the row count and the check boxes
     * are redrawn together.
     */
    private fun refresh() {
        rows = flatten()
        notifyDataSetChanged()
    }

    /** Puts the scan's result for the category at position; its files start as the category is. */
    fun updateItem(position: Int, category: JunkCategory) {
        if (position !in parents.indices) return
        // The previous scan's files leave itemMap first, so paths that are no longer found are not
        // cleaned.
        parents[position].children.forEach { itemMap.remove(it.path) }
        val children = category.children.orEmpty().map {
            // A file starts selected if it or its category is selected. Its parentId is the
            // category's position, which select uses to find the category again.
            CleanItem.ChildItem(position, it.name, it.path, it.sizeInFormat, category.isSelected || it.isSelected, category.isDirectory, it.size)
                .also { child -> itemMap[child.path] = child }
        }
        // The category keeps its expanded state across scans.
        parents[position] = CleanItem.ParentItem(position, category.title, category.size, parents[position].isExpanded, category.isSelected, children)
        // The rows are rebuilt but the view is not told here.
        rows = flatten()
    }

    override fun getItemCount() = rows.size

    /**
     * 0 is a category row and 1 is a file row, matching the layout that onCreateViewHolder picks.
     */
    override fun getItemViewType(position: Int) = if (rows[position] is CleanItem.ParentItem) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(if (viewType == 0) R.layout.junk_parent_item else R.layout.junk_child_item, parent, false)
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        val check = view.findViewById<CheckBox>(R.id.junk_check)
        // The old listener is cleared before isChecked is set. Otherwise a recycled view would
        // report the new row's state as a change on the row it showed before.
        check.setOnCheckedChangeListener(null)
        when (val row = rows[position]) {
            is CleanItem.ParentItem -> {
                view.findViewById<TextView>(R.id.junk_title).text = row.title
                view.findViewById<TextView>(R.id.junk_size).text = android.text.format.Formatter.formatFileSize(view.context, row.size)
                check.isChecked = row.allSelected
                check.setOnCheckedChangeListener { _, checked -> selectAll(row, checked) }
                view.setOnClickListener {
                    // Expanding or collapsing changes how many rows follow the category.
                    row.isExpanded = !row.isExpanded
                    refresh()
                }
            }
            is CleanItem.ChildItem -> {
                view.findViewById<TextView>(R.id.junk_title).text = row.name
                view.findViewById<TextView>(R.id.junk_size).text = row.sizeInFormat
                check.isChecked = row.isSelected
                check.setOnCheckedChangeListener { _, checked -> select(row, checked) }
                // Tapping the row toggles the box, which reaches select through the listener.
                view.setOnClickListener { check.toggle() }
            }
        }
    }

    private fun select(child: CleanItem.ChildItem, selected: Boolean) {
        // An unchanged state returns early, so sizeListener never counts a file twice.
        if (child.isSelected == selected) return
        child.isSelected = selected
        sizeListener.onSizeChanged(selected, child.size)
        // The category counts as selected only while every one of its files is.
        parents.getOrNull(child.parentId)?.let { it.allSelected = it.children.all { c -> c.isSelected } }
        refresh()
    }

    private fun selectAll(parent: CleanItem.ParentItem, selected: Boolean) {
        parent.allSelected = selected
        // Only files whose state actually changes are reported. With 3 files and 1 already
        // checked, checking the category adds 2 sizes.
        parent.children.filter { it.isSelected != selected }.forEach {
            it.isSelected = selected
            sizeListener.onSizeChanged(selected, it.size)
        }
        refresh()
    }
}
