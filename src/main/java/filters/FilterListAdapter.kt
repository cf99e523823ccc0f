/*
 * Shows filter items as text labels with their preview above, and draws the one tapped position at
 * full opacity. A tap stores that position and redraws all rows so the old pick dims. It then
 * sends the item's filter type, or else its adjustment, to the listener.
 */
package filters

import adjustments.AdjustmentFilter
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import imagefilters.FilterType

/** The horizontal filter list; a tap marks the item and hands its filter or adjustment to [listener]. */
class FilterListAdapter(private val context: Context?, private var items: List<FilterItem>, private val listener: Listener) :
    RecyclerView.Adapter<FilterListAdapter.Holder>() {

    interface Listener {
        fun onFilterChanged(filterType: FilterType)
        fun onAdjustmentChanged(adjustmentFilter: AdjustmentFilter)
    }

    class Holder(val label: TextView) : RecyclerView.ViewHolder(label)

    /**
     * -1 means nothing is picked. submit resets to it because old positions don't fit a new list.
     */
    private var selected = -1

    @SuppressLint("NotifyDataSetChanged")
    fun submit(items: List<FilterItem>) {
        this.items = items
        selected = -1
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(TextView(context ?: parent.context).apply { gravity = Gravity.CENTER; setPadding(12, 8, 12, 8) })

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: Holder, position: Int) = with(holder.label) {
        val item = items[position]
        text = item.name
        setCompoundDrawablesWithIntrinsicBounds(null, item.thumbnail?.let { BitmapDrawable(resources, it) }, null, null)
        alpha = if (position == selected) 1f else .6f
        setOnClickListener {
            // The position is read at click time rather than taken from the bind call's parameter.
            selected = holder.bindingAdapterPosition
            notifyDataSetChanged()
            // With neither a filter type nor an adjustment, the click only moves the highlight.
            item.filterType?.let(listener::onFilterChanged) ?: item.adjustment?.let(listener::onAdjustmentChanged)
        }
    }

    override fun getItemCount() = items.size
}
