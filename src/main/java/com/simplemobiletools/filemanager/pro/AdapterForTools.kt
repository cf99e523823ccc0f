/*
 * Shows tool shortcuts as rows with a name, a description, an icon and either a plus or an arrow
 * marker. Outside selection mode a tap passes the item's path to clickListener; in selection mode
 * with showPlus true, a tap hands the path to deleteShortcut.addFolder and removes the row; in
 * selection mode without showPlus, taps do nothing. Both listeners are installed once per holder
 * in init and read isSelextClicked and the live position at the moment of the event.
 */
package com.simplemobiletools.filemanager.pro

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.simplemobiletools.filemanager.pro.databinding.ShortcutToolItemBinding

import models.FolderItem

class AdapterForTools(
    private val clickListener: (String) -> Unit,
    private val longPressOnItem: LongPressOnShortcut?,
    var folderList: ArrayList<FolderItem>,
    private val deleteShortcut: DeleteShortcutFolders?,
    private val showPlus: Boolean = false
) : RecyclerView.Adapter<AdapterForTools.ToolViewHolder>() {

    var isSelextClicked = false
    override fun onBindViewHolder(
        holder: ToolViewHolder,
        position: Int,
    ) {
        holder.bind(folderList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolViewHolder {
        val binding = ShortcutToolItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ToolViewHolder(binding)
    }

    override fun getItemCount(): Int = folderList.size

    inner class ToolViewHolder(private val binding: ShortcutToolItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnLongClickListener {
                longPressOnItem?.longPress()
                true
            }

            binding.root.setOnClickListener {
                // bindingAdapterPosition is NO_POSITION while the row's binding is pending, and
                // the size check covers a list that has already shrunk, so taps on stale rows are
                // dropped.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION && position < folderList.size) {
                    val item = folderList[position].path

                    if (isSelextClicked && showPlus) {
                        deleteShortcut?.addFolder(item)
                        folderList.removeAt(position)
                        // notifyItemRemoved updates only the removed row; rows below keep their
                        // old bindings, but their listeners look up the current position, so a
                        // later tap still reaches the right item.
                        notifyItemRemoved(position)
                    } else if (!isSelextClicked) {
                        clickListener(item)
                    }
                }
            }
        }

        fun bind(folder: FolderItem) {
            binding.toolName.text = folder.name
            // The description is quick_notes when the path contains "Notes" (case-sensitive) and
            // send_files otherwise, so "/x/Notes" gives quick_notes and "/x/notes" gives
            // send_files.
            binding.toolDescription.setText(if (folder.path.contains("Notes")) R.string.quick_notes else R.string.send_files)
            // The plus appears only in selection mode with showPlus and the arrow only outside
            // selection mode, so in selection mode without showPlus both are hidden.
            binding.toolPlus.visibility = if (isSelextClicked && showPlus) {
                View.VISIBLE
            } else {
                View.GONE
            }
            binding.toolArrow.visibility = if (isSelextClicked) {
                View.GONE
            } else {
                View.VISIBLE
            }

            try {
                binding.toolIcon.setImageResource(folder.icon)
            } catch (e: Exception) {
                // Ignored
            }
        }
    }
}
