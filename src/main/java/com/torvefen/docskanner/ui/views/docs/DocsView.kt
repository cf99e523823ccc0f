/*
 * A RecyclerView that lists documents and passes itself to its adapter as the item dependencies,
 * so each row reads the view's type and listeners when bound. setUiState stores a DocsState and
 * render turns it into rows. setViewType rebinds the rows so their action buttons appear or
 * vanish. The screen sets the listeners as plain fields, and a tap calls whichever listener is set
 * at that moment.
 */
package com.torvefen.docskanner.ui.views.docs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.ItemAdapter
import app.ui.adapter.ItemDependencies
import app.ui.adapter.ModelAdapterItem
import com.torvefen.docskanner.R

/**
 * The scanner's list of documents. It shows the rows of its [DocsState]; in view type 2 (the home)
 * each row also offers share, compress, edit and delete, in view type 1 (picking) a tap only.
 */
class DocsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs), ItemDependencies {

    /**
     * Null until the first setUiState call; render treats that like an empty state.
     */
    private var uiState: DocsState? = null
    /**
     * Starts at 2, so rows show their actions unless a screen changes the type; any value other
     * than 2 hides them.
     */
    private var viewType = 2
    private var screenName = ""
    private var onDocClick: ((DocModel) -> Unit)? = null
    private var onDelete: ((DocModel) -> Unit)? = null
    private var onCompress: ((DocModel) -> Unit)? = null
    private var onEdit: ((DocModel) -> Unit)? = null
    private var onShare: ((DocModel, Context) -> Unit)? = null
    private var onEmptyState: ((Boolean) -> Unit)? = null
    /**
     * Created before init assigns the adapter. It receives this view as its dependencies, which
     * bindViewHolder casts back to DocsView.
     */
    private val docsAdapter = DocsAdapter(context, this)

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = docsAdapter
    }

    fun getUiState() = uiState
    fun setUiState(state: DocsState) { uiState = state; render() }
    fun getViewType() = viewType
    /**
     * Setting the current type again does nothing; a change rebinds every row so that the
     * visibility of the action buttons follows the new type.
     */
    fun setViewType(type: Int) { if (type != viewType) { viewType = type; refresh() } }
    fun getScreenName() = screenName
    fun setScreenName(name: String) { screenName = name }

    /** Shows the current state: its documents, or none while loading or empty. */
    fun render() {
        // The loading and empty states both map to an empty list, so moving from loaded to loading
        // clears the rows.
        val docs = (uiState as? DocsState.LoadedState)?.model.orEmpty()
        docsAdapter.submitList(docs.map(::DocItem))
        // Skipped while loading, so the listener is not told the list is empty before any data has
        // come. EmptyState, and a LoadedState with no documents, both report true.
        if (uiState != DocsState.LoadingState) onEmptyState?.invoke(docs.isEmpty())
    }

    /**
     * Rebinds every row without changing the list itself.
     */
    fun refresh() = docsAdapter.notifyDataSetChanged()

    /** Back to the start of the list. */
    fun resetList() = scrollToPosition(0)

    fun setOnDocClickListener(listener: (DocModel) -> Unit) { onDocClick = listener }
    fun setDeleteListener(listener: (DocModel) -> Unit) { onDelete = listener }
    fun setCompressListener(listener: (DocModel) -> Unit) { onCompress = listener }
    fun setEditListener(listener: (DocModel) -> Unit) { onEdit = listener }
    fun setShareFileListener(listener: (DocModel, Context) -> Unit) { onShare = listener }
    fun setOnEmptyState(listener: (Boolean) -> Unit) { onEmptyState = listener }

    private class DocsAdapter(context: Context, view: DocsView) : ItemAdapter(context, dependencies = view)

    private class DocItem(val doc: DocModel) : ModelAdapterItem(doc) {
        override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup, dependencies: ItemDependencies) =
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.docs_view_row, parent, false)) {}

        /**
         * The click lambdas read the listener fields when clicked, not when bound, so a listener
         * set after binding still fires.
         */
        override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, dependencies: ItemDependencies) {
            val view = dependencies as DocsView
            with(viewHolder.itemView) {
                findViewById<TextView>(R.id.doc_name).text = doc.name
                // Joins the parts that are present with two spaces: no date with size "2.5" and
                // unit "MB" gives "2.5 MB", and a null size leaves the date alone.
                findViewById<TextView>(R.id.doc_details).text =
                    listOfNotNull(doc.dateAndTime, doc.sizeMagnitude?.let { "$it ${doc.sizeUnit.orEmpty()}" }).joinToString("  ")
                setOnClickListener { view.onDocClick?.invoke(doc) }
                // The action buttons are shown only in view type 2.
                findViewById<View>(R.id.doc_actions).visibility = if (view.viewType == 2) View.VISIBLE else View.GONE
                // Rows are recycled, so each bind sets every click listener again, replacing any
                // listener left from the document the row showed before.
                findViewById<View>(R.id.doc_share).setOnClickListener { view.onShare?.invoke(doc, context) }
                findViewById<View>(R.id.doc_compress).setOnClickListener { view.onCompress?.invoke(doc) }
                findViewById<View>(R.id.doc_edit).setOnClickListener { view.onEdit?.invoke(doc) }
                findViewById<View>(R.id.doc_delete).setOnClickListener { view.onDelete?.invoke(doc) }
            }
        }
    }
}
