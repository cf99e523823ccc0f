/*
 * Lists DocModel entries, binding name, date and size to each row and passing the clicked entry to
 * clickListener.
 */
package app.docs

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.FragmentPlaceholderScanBinding
import com.torvefen.docskanner.ui.views.docs.DocModel

class DocsAdapter(
    private val context: Context?,
    val outputFilePaths: ArrayList<DocModel>,
    val clickListener: (DocModel) -> Unit
) : RecyclerView.Adapter<DocsAdapter.DocViewHolder>() {

    inner class DocViewHolder(val binding: FragmentPlaceholderScanBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // The position is read at click time, so the click follows the row's current position
            // rather than the one it had when it was bound.
            binding.root.setOnClickListener {
                clickListener(outputFilePaths[absoluteAdapterPosition])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocViewHolder {
        return DocViewHolder(FragmentPlaceholderScanBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: DocViewHolder, position: Int) {
        bindDocItem(holder, position)
    }

    /**
     * Size text is built as magnitude, a space, then unit, for example "2.4 MB".
     */
    fun bindDocItem(holder: DocViewHolder, position: Int) {
        holder.binding.d.text = outputFilePaths[position].name
        holder.binding.b.text = outputFilePaths[position].dateAndTime
        holder.binding.e.text = outputFilePaths[position].sizeMagnitude + " "+outputFilePaths[position].sizeUnit

    }

    override fun getItemCount(): Int {
        return outputFilePaths.size
    }


}
