/*
 * Lists PDF documents by name, date and size, and tracks picked rows as adapter positions in an
 * insertion-ordered set. A row click either replaces the selection with the tapped row and reports
 * it at once, or toggles that row and notifies the change listener. Bound rows show membership
 * through their activated state. The selection is kept by position, so it refers to docList's
 * current order.
 */
package docs

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torvefen.docskanner.ui.views.docs.DocModel
import databinding.FragmentPlaceholderScanBinding

/**
 * The scanner's PDF picker list. With [onItemClickListener] a tap picks one document; otherwise a
 * tap toggles its selection and [onSelectionChanged] is told.
 */
class DocsAdapter(
    private val context: Context,
    private val docList: ArrayList<DocModel>,
    private val onItemClickListener: ((DocModel) -> Unit)? = null,
    private val onSelectionChanged: (() -> Unit)? = null
) : RecyclerView.Adapter<DocsAdapter.DocViewHolder>() {

    private val selected = linkedSetOf<Int>()

    inner class DocViewHolder(val binding: FragmentPlaceholderScanBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                val position = absoluteAdapterPosition
                // A holder that is being removed or is unbound has no position, and its click is
                // ignored.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                if (onItemClickListener != null) {
                    // In single-pick mode the whole list redraws, so the previous pick loses its
                    // activated look.
                    selected.clear(); selected.add(position); notifyDataSetChanged()
                    onItemClickListener.invoke(docList[position])
                } else {
                    // remove returns false when the row was not picked, and in that case it is
                    // added.
                    if (!selected.remove(position)) selected.add(position)
                    notifyItemChanged(position)
                    onSelectionChanged?.invoke()
                }
            }
        }
    }

    /** The selected rows' positions, in the order they were picked. */
    fun getSelectedPositions(): List<Int> = selected.toList()

    fun getSelectedCount(): Int = selected.size

    fun clearSelections() { selected.clear(); notifyDataSetChanged() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DocViewHolder(FragmentPlaceholderScanBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: DocViewHolder, position: Int) {
        val doc = docList[position]
        holder.binding.d.text = doc.name
        holder.binding.b.text = doc.dateAndTime
        holder.binding.e.text = "${doc.sizeMagnitude} ${doc.sizeUnit}"
        holder.binding.root.isActivated = position in selected
    }

    override fun getItemCount() = docList.size
}
