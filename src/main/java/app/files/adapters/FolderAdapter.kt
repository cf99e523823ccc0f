/*
 * Shows folders from an Int-keyed map in a RecyclerView, with a count badge and a click callback.
 * A long-press select and delete mode is offered only for the folder whose id is 44. Each holder
 * is inner, so it reads and writes the adapter's single isEditMode. Pressing delete hands the
 * folder path to the callbacks, drops the matching map entry and redraws the list.
 */
package app.files.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import models.FolderItem
import app.ui.binding.FolderItemBinding
import helpers.AppHelper
import com.simplemobiletools.commons.ActivityEventListener

class FolderAdapter(
    var folderList: HashMap<Int, FolderItem>,
    val clickListener: (FolderItem) -> Unit,
    private val mContext: Context,
    var callbacks: ActivityEventListener?,
    var isEditMode: Boolean = false
) : RecyclerView.Adapter<FolderAdapter.FolderViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        val viewHolder = FolderItemBinding.inflate(
            /* inflater = */ LayoutInflater.from(parent.context),
            /* parent = */ parent,
            /* attachToParent = */ false
        )

        return FolderViewHolder(viewHolder, mContext)
    }

    override fun getItemCount(): Int {
        return folderList.size
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        // The position indexes the map's values in iteration order, so a HashMap's key order, not
        // insertion order, decides row order. A position past the end binds nothing.
        val folder: FolderItem = folderList.values.toList().getOrNull(position) ?: return
        holder.bindItems(folder, clickListener)

        // A zero or negative count hides the badge; a count of 3 shows "3".
        if (folder.fileCount > 0) {
            holder.binding.badge.visibility = View.VISIBLE
            holder.binding.badge.text = "" + folder.fileCount
        } else {
            holder.binding.badge.visibility = View.GONE
        }

        holder.binding.deleteButton.setOnClickListener { view: View? ->
            run {
                callbacks?.deleteFolder(folder.path)
                // This matches by identity or by id, so a copy with the same id still finds its
                // entry. Only the first match is removed.
                val entry = folderList.entries.firstOrNull { it -> it.value === folder || it.value.id == folder.id }
                entry?.let {
                    folderList.remove(it.key)
                }
                // A full refresh is used because the removal shifts every later position.
                notifyDataSetChanged()
            }
        }
    }

    inner class FolderViewHolder(val binding: FolderItemBinding, mContext: Context) :
        RecyclerView.ViewHolder(binding.getRoot()) {

        var isCompact: Boolean = AppHelper.isCompact(mContext)

        init {
            isCompact = AppHelper.isCompact(mContext)
        }

        fun bindItems(folder: FolderItem, clickListener: (FolderItem) -> Unit) {
            // With view binding, we access views via binding object
            binding.title.text = folder.name
            binding.icon.setImageResource(folder.iconRes)

            // Click => call clickListener with the folder
            binding.root.setOnClickListener {
                clickListener(folder)
            }
            if (isEditMode) {
                binding.selectMark.visibility = View.GONE
                binding.deleteButton.visibility = View.GONE
            }
            // Visibility is set on every bind because holders are recycled. Only a selected folder
            // with id 44 shows the mark and the delete button; every other row hides them.
            if (folder.id == 44 && folder.isSelected) {
                binding.deleteButton.visibility = View.VISIBLE
                binding.selectMark.visibility = View.VISIBLE
            } else {
                binding.selectMark.visibility = View.GONE
                binding.deleteButton.visibility = View.GONE
            }

            binding.root.setOnLongClickListener {
                // Other folders consume the long press without any change.
                if (folder.id != 44) return@setOnLongClickListener true

                isEditMode = false
                if(!isEditMode) {
                    // Marking the model selected lets the check above show the mark again when the
                    // row is rebound.
                    folder.isSelected = true
                    binding.selectMark.visibility = View.VISIBLE
                    binding.deleteButton.visibility = View.VISIBLE
                }

                // true => event consumed
                true
            }
        }
    }
}
