/*
 * Shows a list of FileDataClass entries as rows with a name and an "N items | size" line, and
 * passes a row tap to the FileClickListener. onCreateViewHolder inflates item_file, and
 * onBindViewHolder hands the entry at the holder's adapter position to FileViewHolder.bind, which
 * sets the texts and the click handler.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beldarex.hiderx.R
import com.beldarex.hiderx.dataclass.FileDataClass
import databinding.ItemFileBinding
import listeners.FileClickListener

class FileListAdapter(var folderList: ArrayList<FileDataClass>?, var listener: FileClickListener?) :
    RecyclerView.Adapter<FileListAdapter.FileViewHolder>() {

    inner class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding = ItemFileBinding.bind(itemView)

        fun bind(data: FileDataClass?) {
            binding.root.setOnClickListener {
                // data is asserted non-null only inside the tap handler, so a null entry binds as
                // "null items | null" text and throws only when tapped.
                listener?.onFileSelected(data!!)
            }
            binding.fileName.text = data?.name
            binding.fileInfo.text = "${data?.noOfItems} items  |  ${data?.size}"
        }

    }

    override fun getItemCount(): Int {
        // A null list and an empty list both report zero rows, so no bind runs in either case.
        return if (folderList != null && folderList!!.isNotEmpty()) {
            folderList!!.size
        } else {
            0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_file, parent, false)
        return FileViewHolder(view)
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        holder.bind(folderList?.get(holder.adapterPosition))
    }

}
