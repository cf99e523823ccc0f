/*
 * Shows folder entries in a RecyclerView, each row giving the folder's name and a pluralised count
 * of its children. While isSelextClicked is true, each bound row shows a delete button. Tapping it
 * passes the folder's path to the listener, removes the item from folderList and redraws the whole
 * list.
 */
package com.simplemobiletools.filemanager.pro

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.resources.R
import com.simplemobiletools.commons.ActivityEventListener
import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.filemanager.pro.databinding.FolderAddedBinding

class FinalAdapter(
    var folderList: ArrayList<ListItem>,
    var mContext: Context, var deleteShortcut: ActivityEventListener?,
) : RecyclerView.Adapter<FinalAdapter.HeaderViewHolder>() {
    /**
     * This is read only while a row is being bound, so after changing it the adapter's rows must
     * be rebound before the buttons appear or disappear.
     */
    var isSelextClicked = false
    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
        val data = folderList[position]
        holder.bindItems(data)
        // Visibility is set in both directions because a recycled row view keeps whatever
        // visibility its previous item left on it.
        if (isSelextClicked) {
            holder.binding.zdelete.visibility = View.VISIBLE
        }
        if (!isSelextClicked) {
            holder.binding.zdelete.visibility = View.GONE
        }
        // The listener is called before the removal, so it gets the path while the item is still
        // in folderList; with a null listener only the local removal happens.
        holder.binding.zdelete.setOnClickListener {
            deleteShortcut?.deleteFolder(folderList[position].path)
            folderList.removeAt(position)
            // A full refresh rebinds every row, so each remaining row's button is given its new
            // position after the items below the removed one shift up.
            notifyDataSetChanged()
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        val binding =
            FolderAddedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HeaderViewHolder(binding, mContext)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    inner class HeaderViewHolder(
        val binding: FolderAddedBinding,
        mContext: Context
    ) : RecyclerView.ViewHolder(binding.root) {
        var darkThemeBackground: Drawable? = null
        var isDarkTheme = false

        fun bindItems(folder: ListItem) {
            binding.zfolderName.text = folder.name
            binding.zchildrenCount.text = getChildrenCnt(folder)

        }
    }

    private fun getChildrenCnt(item: ListItem): String {
        val children = item.childrenCount
        // The count both selects the quantity form and fills in the number; for example, in
        // English 1 picks the "one" form and 5 the "other" form.
        return mContext.resources.getQuantityString(R.plurals.items, children, children)
    }

    override fun getItemCount(): Int {
        return folderList.size
    }

}
