/*
 * Lists folders in a chooser, with the default folder in row 0 and one row per entry of folders
 * after it. getItemViewType returns 0 for row 0 and 1 for every other row, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder sends each holder to its own bindItems. Taps
 * are reported through FolderChooserListener, and a row shows its check icon when its path matches
 * the listener's current path.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beldarex.hiderx.R
import databinding.ItemDefaultFolderBinding
import databinding.ItemFolderBinding
import app.docs.hide
import app.docs.show
import listeners.FolderChooserListener
import java.io.File

class FolderListAdapter(
    var defaultFolder: String,
    var folders: ArrayList<String>?,
    val listener: FolderChooserListener?,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Position 0 is the default folder, the rest are the user's folders
    override fun getItemCount(): Int {
        // A null list and an empty list both give one row, the default folder; three folders give
        // four rows.
        return if (folders != null && folders!!.size > 0) {
            folders!!.size + 1
        } else {
            1
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else {
            1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FolderViewHolder) {
            holder.bindItems()
        } else if (holder is DefaultFolderViewHolder) {
            holder.bindItems()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.item_default_folder, parent, false)
            DefaultFolderViewHolder(view)
        } else {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.item_folder, parent, false)
            FolderViewHolder(view)
        }
    }

    inner class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding = ItemFolderBinding.bind(itemView)

        fun bindItems() {
            // Rows are shifted by one past the default row, so row 1 reads folders[0], and the
            // same shifted index is passed to onFolderSelected.
            val folderPath = folders?.get(adapterPosition - 1)
            binding.folderName.text = File(folderPath!!).name
            // adapterPosition is read again at tap time, so the reported index follows the row's
            // current position rather than its position at bind.
            binding.root.setOnClickListener {
                listener?.dismissDialog()
                listener?.onFolderSelected(
                    File(folderPath).path,
                    adapterPosition - 1
                )
            }
            // Rows match the current path by full path, so folders with the same name under
            // different parents are told apart.
            if (listener?.getCurrentPath() != null) {
                // When getCurrentPath returns null this block is skipped, so the check icon keeps
                // whatever visibility the recycled view last had.
                if (File(listener.getCurrentPath()!!).absolutePath == File(
                        folderPath
                    ).absolutePath
                ) {
                    binding.checkIcon.visibility = View.VISIBLE
                } else {
                    binding.checkIcon.visibility = View.GONE
                }
            }
        }

    }

    inner class DefaultFolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding = ItemDefaultFolderBinding.bind(itemView)

        fun bindItems() {
            binding.folderName.text = File(defaultFolder).name
            // The my-folders view is shown only when at least one user folder exists, matching the
            // extra rows getItemCount adds.
            if (folders != null && folders!!.size > 0) {
                binding.viewMyFolders.show()
            } else {
                binding.viewMyFolders.hide()
            }

            // The default row has two click targets, one to select the default folder and one to
            // add a folder, and neither calls dismissDialog, unlike the user folder rows.
            binding.defaultFolderView.setOnClickListener {
                listener?.onDefaultFolderSelected()
            }

            binding.customFolderView.setOnClickListener {
                listener?.onAddFolderClicked()
            }

            // Same full-path comparison as the user folder rows.
            if (listener?.getCurrentPath() != null) {
                if (File(listener.getCurrentPath()!!).absolutePath == File(
                        defaultFolder
                    ).absolutePath
                ) {
                    binding.checkIcon.visibility = View.VISIBLE
                } else {
                    binding.checkIcon.visibility = View.GONE
                }
            }
        }
    }

}
