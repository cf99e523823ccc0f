/*
 * Shows DocScannerRadioItem titles as full-width RadioButtons built in code, with no layout file.
 * The checked row is fixed by checkedIndex at construction, and an index such as -1 leaves every
 * row unchecked. A tap only passes the row's position to the callback.
 */
package app.docs

import android.content.Context
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView

/** The picker dialog's rows: one radio button per item, the one at [checkedIndex] checked; a tap reports its position. */
class ItemAdapter(
    private val context: Context,
    private val items: List<DocScannerRadioItem>,
    private val checkedIndex: Int,
    private val callback: IndexCallback
) : RecyclerView.Adapter<ItemAdapter.Holder>() {

    class Holder(val button: RadioButton) : RecyclerView.ViewHolder(button)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(RadioButton(context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.button.text = items[position].title
        holder.button.isChecked = position == checkedIndex
        // The position is read at click time rather than captured, so it matches the row's current
        // place; it is NO_POSITION (-1) once the holder no longer belongs to the adapter.
        holder.button.setOnClickListener { callback.onIndexSelected(holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = items.size
}
