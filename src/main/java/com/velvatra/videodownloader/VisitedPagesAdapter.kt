/*
 * Binds a replaceable list of visited pages to history rows and handles each row's delete button.
 * A delete either goes to a position callback, which then owns removing the entry, or is done
 * here. In the second case the entry is removed from the database and from a filtered copy of the
 * list before the interface callback runs.
 */
package com.velvatra.videodownloader

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.velvatra.videodownloader.databinding.HistoryItemBinding
import com.velvatra.videodownloader.datamodel.VisitedPage
import com.velvatra.videodownloader.listeners.MainFragmentInteractionListener

/**
 * The browsing history list: a tap opens the page through [listener]; the delete button removes it
 * (from [historySQLite] and the list, then tells the delete listener), or hands its position to a
 * position listener that does the removal itself.
 */
class VisitedPagesAdapter(
    private var visitedPages: List<VisitedPage?>?,
    private val activity: AppCompatActivity,
    private val historySQLite: HistorySQLite?,
    private val isHome: Boolean,
    private val listener: MainFragmentInteractionListener?
) : RecyclerView.Adapter<VisitedPagesAdapter.Holder>() {

    interface OnDeleteHistoryListener {
        fun onDelete()
    }

    private var abTesting = false
    private var deleteListener: OnDeleteHistoryListener? = null
    private var positionListener: ((Int) -> Unit)? = null

    class Holder(val binding: HistoryItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setABTestingFlag(flag: Boolean) {
        abTesting = flag
    }

    fun setDeleteListener(listener: OnDeleteHistoryListener) {
        deleteListener = listener
    }

    /**
     * When this lambda is set it takes precedence over the built-in removal, even if an interface
     * listener is also set.
     */
    fun setDeleteListener(listener: (position: Int) -> Unit) {
        positionListener = listener
    }

    fun getVisitedPages(): List<VisitedPage?>? = visitedPages

    /**
     * Replaces the whole list and rebinds every row.
     */
    fun updateList(list: List<VisitedPage?>?) {
        visitedPages = list
        notifyDataSetChanged()
    }

    fun notifyHistory(list: List<VisitedPage>?) = updateList(list)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(HistoryItemBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val page = visitedPages?.getOrNull(position)
        holder.binding.visitedPageTitle.text = page?.title
        holder.binding.visitedPageUrl.text = page?.link
        holder.itemView.setOnClickListener { listener?.openUrlInBrowser(page?.link) }
        holder.binding.visitedPageDelete.setOnClickListener {
            // Read at click time rather than using the bound position, because earlier removals
            // shift rows. NO_POSITION means the row is being removed, and the click is ignored.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            positionListener?.let { return@setOnClickListener it(pos) }
            historySQLite?.deleteHistory(visitedPages?.getOrNull(pos)?.link)
            // Builds a new list without the row, leaving the list the caller passed in untouched;
            // getVisitedPages returns the new list from then on.
            visitedPages = visitedPages?.filterIndexed { i, _ -> i != pos }
            notifyItemRemoved(pos)
            // Runs last, so the listener already sees the shortened list and item count.
            deleteListener?.onDelete()
        }
    }

    override fun getItemCount() = visitedPages?.size ?: 0
}
