/*
 * Shows count numbered rows and marks the row at current as selected. A tap moves current to the
 * tapped row, rebinds every row, then reports the new index to onPageClick.
 */
package adapters

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The crop editor's page strip: one numbered row per page; the tapped row is the current page, told to [onPageClick]. */
class PageStripAdapter(private val activity: Activity, private val onPageClick: ((Int) -> Unit)?) :
    RecyclerView.Adapter<PageStripAdapter.Holder>() {
    private var count = 0
    private var current = 0

    class Holder(val label: TextView) : RecyclerView.ViewHolder(label)

    /**
     * A null count means zero rows. No notify call is made, so the caller must refresh the list
     * for the new count to show.
     */
    fun updateCount(count: Int?) { this.count = count ?: 0 }

    fun currentPosition() = current

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(activity).apply { setPadding(24, 12, 24, 12) })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Labels start at 1: position 0 shows "1" and position 4 shows "5".
        holder.label.text = (position + 1).toString()
        holder.label.isSelected = position == current
        holder.label.setOnClickListener {
            // Read at tap time because holders are reused; the position seen when binding may be
            // stale.
            current = holder.bindingAdapterPosition
            // Rebinds every row, so the old row loses its mark and the new one gains it.
            notifyDataSetChanged()
            onPageClick?.invoke(current)
        }
    }

    override fun getItemCount() = count
}
