/*
 * Binds one dated row of FileItems to thumbnail cells, loading each path through Glide with a
 * placeholder chosen by extension. A tap goes to childListener with the item and its position,
 * except on the overflow cell, which passes the whole list to listener.moreItemsList. setData
 * swaps in a new list and redraws every cell.
 */
package com.simplemobiletools.filemanager.pro.adapters

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.simplemobiletools.commons.FileItem
import com.simplemobiletools.filemanager.pro.ChildViewListener
import com.simplemobiletools.filemanager.pro.MoreItemsList
import com.simplemobiletools.filemanager.pro.databinding.RecentFileItemBinding
import java.io.File

/**
 * The thumbnails of one dated row of recent files. At most MAX_SHOWN cells show; the last one then
 * carries "+n" and opens the whole row through listener.
 */
class ChildAdapterForRecentFiles(
    val activity: FragmentActivity,
    items: List<FileItem>?,
    val listener: MoreItemsList,
    val childListener: ChildViewListener?,
    val placeholders: HashMap<String, Drawable>,
    val abRecentTupleItem: Boolean,
) : RecyclerView.Adapter<ChildAdapterForRecentFiles.ChildViewHolder>() {

    private var list: List<FileItem> = items ?: emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(newList: List<FileItem>) {
        list = newList
        notifyDataSetChanged()
    }

    /**
     * Caps the row at MAX_SHOWN cells; any further items are reached only through the overflow
     * cell.
     */
    override fun getItemCount() = minOf(list.size, MAX_SHOWN)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChildViewHolder(RecentFileItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) {
        val item = list[position]
        val ext = File(item.path).extension.lowercase()
        val more = list.size - MAX_SHOWN
        // Example: 7 items give more = 3, so the fourth cell becomes the overflow cell. With
        // exactly 4 items, more is 0 and the fourth cell stays a normal cell.
        val isMoreCell = position == MAX_SHOWN - 1 && more > 0
        holder.binding.moreItems.visibility = if (isMoreCell) View.VISIBLE else View.GONE
        // The count includes the fourth cell's own item, so 7 items show "+4". The text is set on
        // every cell but is seen only where the view is visible.
        holder.binding.moreItems.text = "+${more + 1}"
        holder.binding.playPause.visibility = if (ext in VIDEO_EXTENSIONS) View.VISIBLE else View.GONE
        // The extension picks both the placeholder and the error image; an extension missing from
        // the map gives null, so no drawable is set.
        Glide.with(activity).load(item.path).placeholder(placeholders[ext]).error(placeholders[ext]).into(holder.binding.childRecentItem)
        holder.binding.root.setOnClickListener {
            // isMoreCell is captured when the cell is bound, so a tap acts on the state from that
            // bind.
            if (isMoreCell) listener.moreItemsList(list) else childListener?.childItems(item, position, list)
        }
    }

    class ChildViewHolder(val binding: RecentFileItemBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val MAX_SHOWN = 4
        private val VIDEO_EXTENSIONS = setOf("mp4", "mkv", "3gp", "webm", "avi", "mov")
    }
}
