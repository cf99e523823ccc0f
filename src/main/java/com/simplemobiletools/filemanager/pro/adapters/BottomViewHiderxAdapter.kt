package com.simplemobiletools.filemanager.pro.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beldarex.hiderx.dataclass.FileDataClass
import com.simplemobiletools.filemanager.pro.HiderxFolderSelected
import com.simplemobiletools.filemanager.pro.databinding.LayoutBottomsheetHiderxBinding

/**
 * Lists folders in a bottom sheet and hands a tapped folder's absolute path to folderClicked. A
 * null list shows no rows.
 */
class BottomViewHiderxAdapter(
    var folders: ArrayList<FileDataClass>?,
    var folderClicked: HiderxFolderSelected
) : RecyclerView.Adapter<BottomViewHiderxAdapter.VH>() {

    /**
     * Called when RecyclerView needs a new [ViewHolder] of the given type to represent
     * an item.
     *
     *
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     *
     *
     * The new ViewHolder will be used to display items of the adapter using
     * [.onBindViewHolder]. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary [View.findViewById] calls.
     *
     * @param parent The ViewGroup into which the new View will be added after it is bound to
     * an adapter position.
     * @param viewType The view type of the new View.
     *
     * @return A new ViewHolder that holds a View of the given view type.
     * @see .getItemViewType
     * @see .onBindViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // attachToParent is false because RecyclerView adds the row view itself.
        return VH(
            LayoutBottomsheetHiderxBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the [ViewHolder.itemView] to reflect the item at the given
     * position.
     *
     *
     * Note that unlike [android.widget.ListView], RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the `position` parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use [ViewHolder.getBindingAdapterPosition] which
     * will have the updated adapter position.
     *
     * Override [.onBindViewHolder] instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder The ViewHolder which should be updated to represent the contents of the
     * item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: VH, position: Int) {
        // A null entry binds null text, which clears any name left on a recycled row.
        holder.binding.folderName.text = if(folders != null && folders?.get(position) != null) {
            folders?.get(position)?.name
        } else {
            null
        }
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    override fun getItemCount(): Int {
        // A null list counts as zero rows, so binding never runs against it.
        return if (folders != null) folders!!.size else 0
    }


    /**
     * Being inner, the holder reads the adapter's current folders, so a reassigned list is seen by
     * later clicks.
     */
    inner class VH(val binding: LayoutBottomsheetHiderxBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The listener is set once per holder and reads the position at tap time, so binding
            // never has to replace it.
            binding.root.setOnClickListener {
                // Null entries ignore taps.
                folders?.let {item ->
                    item[absoluteAdapterPosition]?.let { folderClicked.folderSelected(it.path) }
                }

            }

        }
    }
}
