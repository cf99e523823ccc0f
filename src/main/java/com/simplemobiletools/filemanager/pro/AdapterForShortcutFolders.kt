/*
 * Lists shortcut folders in a RecyclerView with two modes driven by isSelextClicked: in normal
 * mode a tap passes the folder to clickListener, and in selection mode a tap removes that folder
 * from folderList and reports its path to deleteShortcut. showPlus chooses which callback
 * selection mode uses: false calls mdeleteFolder and shows the delete icon, true calls addFolder
 * and shows the plus icon. A long press on any row only notifies longPressOnItem. Each holder's
 * click listener is set once in init and reads the adapter's current flags and position, so a flag
 * change affects taps at once but icons only after rows are rebound.
 */
package com.simplemobiletools.filemanager.pro

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.simplemobiletools.filemanager.pro.databinding.ShortcutFolderListFirstItemsBinding

import models.FolderItem

class AdapterForShortcutFolders(
    private val clickListener: (FolderItem) -> Unit,
    var longPressOnItem: LongPressOnShortcut?,
    var folderList: ArrayList<FolderItem>,
    var mContext: Context,
    var deleteShortcut: DeleteShortcutFolders?,
    var showPlus: Boolean = false,
    var tempFolders: Boolean = false
) : RecyclerView.Adapter<AdapterForShortcutFolders.HeaderViewHolder>() {

    /**
     * Selection-mode flag; setting it does not redraw rows by itself, since it is only read during
     * binding and inside click handling.
     */
    var isSelextClicked = false
    /**
     * Icon rules: selection with showPlus false shows only mdelete, selection with showPlus true
     * shows only mplus, and outside selection both are hidden; every path sets both views because
     * recycled holders keep the previous row's visibility.
     */
    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
        var currentitem = folderList.get(position)
        holder.bindItems(currentitem, clickListener)
        // The long-click listener is reassigned on each bind and always consumes the event, so a
        // long press never also fires the normal click.
        holder.binding.root.setOnLongClickListener {
            longPressOnItem?.longPress()
            true
        }
        if (isSelextClicked && !showPlus) {
            holder.binding.mdelete.visibility = View.VISIBLE
            holder.binding.mplus.visibility = View.GONE
        } else {
            if (isSelextClicked) {
                holder.binding.mdelete.visibility = View.GONE
                holder.binding.mplus.visibility = View.VISIBLE
            }

        }
        if (!isSelextClicked) {
            holder.binding.mdelete.visibility = View.GONE
            holder.binding.mplus.visibility = View.GONE
        }


    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        val binding: ShortcutFolderListFirstItemsBinding =
            ShortcutFolderListFirstItemsBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return HeaderViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return folderList.size
    }

    inner class HeaderViewHolder(val binding: ShortcutFolderListFirstItemsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {


            binding.root.setOnClickListener {
                if (isSelextClicked) {
                    if (isSelextClicked && !showPlus) {

                        // absoluteAdapterPosition is -1 while the holder is not bound to a
                        // position, and the upper bound covers a list that has just shrunk, so
                        // stale taps are ignored.
                        if (absoluteAdapterPosition >= 0 && absoluteAdapterPosition < folderList.size) {
                            deleteShortcut?.mdeleteFolder(folderList[absoluteAdapterPosition].path)
                            // The path is read before removal; notifyDataSetChanged then rebinds
                            // every row, so later items shift up, e.g. removing index 1 of three
                            // moves the old index 2 to index 1.
                            folderList.removeAt(absoluteAdapterPosition)

                            notifyDataSetChanged()
                        }
                    } else {
                        if (isSelextClicked) {
                            if (absoluteAdapterPosition >= 0 && absoluteAdapterPosition < folderList.size) {
                                // Add mode also removes the row here, so a folder handed to
                                // addFolder disappears from this list.
                                deleteShortcut?.addFolder(folderList[absoluteAdapterPosition].path)
                                folderList.removeAt(absoluteAdapterPosition)
                                notifyDataSetChanged()
                            }
                        }


                    }
                } else {
                    if (absoluteAdapterPosition >= 0 && absoluteAdapterPosition < folderList.size) {
                        clickListener(folderList[absoluteAdapterPosition])
                    }
                }
            }
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        fun bindItems(folder: FolderItem, c1: (FolderItem) -> Unit) {
            val folderName: TextView = binding.mfolderName
            folderName.text = folder.name
            // Any exception while setting the icon is ignored, so the folder name stays bound even
            // if the icon cannot be set.
            try {
                val folderIcon = binding.mfolderIcon

                folderIcon?.setImageResource(folder.icon)
            } catch (e: Exception) {

            }

        }

    }
}
