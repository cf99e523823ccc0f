/*
 * Shows each string in folders as one plain TextView row built in code, and passes the tapped
 * row's string and position to the callback.
 */
package utils

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The folder filter of a gallery picker: one row per name in [folders]; a tap reports the row to [callback]. */
class FolderAdapter(var folders: ArrayList<String>, private val callback: FolderPickerCallback) :
    RecyclerView.Adapter<FolderAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getItemCount() = folders.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // 16 dp in pixels; at density 2.0 this is 32, and toInt truncates any fraction.
        val pad = (16 * parent.resources.displayMetrics.density).toInt()
        return Holder(TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(pad, pad, pad, pad)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        })
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = folders[position]
        holder.text.setOnClickListener {
            // Read at tap time instead of captured from position, so a row moved since binding
            // reports its current index, and a removed row (NO_POSITION) reports nothing.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) callback.onFolderTabSelected(folders[pos], pos)
        }
    }
}
