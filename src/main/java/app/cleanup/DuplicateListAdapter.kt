/*
 * Shows items as rows of name and size with the checkbox hidden. The diff treats items as the same
 * only when they are the same object, and as unchanged when they are equal.
 */
package app.cleanup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.example.cleanmaster.R

/** The list of cleaned items (JunkFile rows: name and size) on the clean-up result. */
class DuplicateListAdapter : ListAdapter<Any, RecyclerView.ViewHolder>(DIFF) {
    /**
     * Each holder is a bare anonymous ViewHolder; its text views are looked up again at every
     * bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.junk_child_item, parent, false)
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions holding anything but a JunkFile are skipped, and the row is left as it was.
        val item = getItem(position) as? JunkFile ?: return
        holder.itemView.findViewById<TextView>(R.id.junk_title).text = item.name
        holder.itemView.findViewById<TextView>(R.id.junk_size).text = item.sizeInFormat
        holder.itemView.findViewById<View>(R.id.junk_check).visibility = View.GONE
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem === newItem
            // JunkFile is a data class, so equality compares every field, isSelected included.
            @android.annotation.SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        }
    }
}
