/*
 * Lists the PDFs held by the activity-scoped MediaPickerViewModel in a RecyclerView, filtered and
 * sorted by its search query and selected index, with separate loading and empty states. Three
 * LiveData sources (pdfs, searchQuery, selectedIndex) all trigger the same render, which re-reads
 * their current values. Selection lives in the shared SelectionViewModel: selectPdf and
 * deselectPdf wrap an AppItem as FileMetaData typed "pdf", and the selection observer reports the
 * resulting count to the parent FileTabsFragment. Both view models are fetched in onCreate, which
 * must happen before onViewCreated binds the observers.
 */
package app.category.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.AppItem
import app.databinding.DocxListBinding
import app.filelist.FileListAdapter
import app.filelist.ItemFilterSorter
import utils.ViewUtils
import app.media.picker.MediaPickerViewModel
import app.media.picker.SelectionViewModel
import shareit.sharekar.midrop.easyshare.copydata.R
import shareit.sharekar.midrop.easyshare.copydata.dataclass.FileMetaData

class PdfFilesFragment : Fragment() {

    /**
     * Inflated once per fragment instance without a parent, so onCreateView hands back this same
     * root every time.
     */
    val binding by lazy { DocxListBinding.inflate(layoutInflater) }

    private var viewModel: MediaPickerViewModel? = null
    private var fileViewModel: SelectionViewModel? = null

    private var recyclerView: RecyclerView? = null
    private var adapter: FileListAdapter? = null

    private fun bindViews(view: View) {

        // With no context, requireContext would throw, so binding is skipped entirely.
        if( context == null ) return

        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        adapter = FileListAdapter(recyclerView, requireContext(), this)
        recyclerView?.adapter = adapter

        // Observe data
        viewModel?.pdfs?.observe(viewLifecycleOwner) { onFileListChanged(it) }

        viewModel?.searchQuery?.observe(viewLifecycleOwner) { onQueryChanged(it) }

        viewModel?.selectedIndex?.observe(viewLifecycleOwner) { onSelectionCountChanged(it) }

    }

    /**
     * The emitted value is ignored; render reads all three values itself, so the order in which
     * they emit does not matter.
     */
    private fun onFileListChanged(files: ArrayList<app.model.AppItem>?) {
        render()
    }
    private fun onQueryChanged(query: String?) {
            render()
    }

    private fun onSelectionCountChanged(count: Int?) {
        render()
    }

    private fun observeFiles() {
        // A null list is ignored. A non-empty list reports its size, and an empty one asks the
        // parent to clear. Any exception thrown while notifying the parent is caught and dropped.
        fileViewModel?.liveSelection?.observe(viewLifecycleOwner) { files ->
            try {
                if(files==null) return@observe
                if (files.isNotEmpty()) {
                    (parentFragment as? FileTabsFragment)?.updateSelectionCount(files.size)
                } else {
                    // Clear the selection count and exit multi-select mode
                    (parentFragment as? FileTabsFragment)?.clearSelection()
                }
            } catch(e: Throwable) { }
        }
    }

    /**
     * Passed as function references to filterAndSort, supplying the path and the name of each
     * item.
     */
    private fun primaryText(it: app.model.AppItem): String = it.path
    private fun secondaryText(it: AppItem): String = it.name

    private fun render() {

        val list = viewModel?.pdfs?.value

        // A null list means the PDFs are not loaded yet, so only the loading view shows. An empty
        // list instead falls through and shows the empty view.
        if (list == null) {
            ViewUtils.show(binding.loadingView)
            ViewUtils.hide(recyclerView)
            ViewUtils.hide(binding.emptyView)
            return
        } else {
            ViewUtils.hide(binding.loadingView)
        }

        // Defaults to 0 when unset. The same value drives both the filtering and, through
        // isNotZero, whether the adapter is in multi-select mode.
        val selectedIndex = viewModel?.selectedIndex?.value ?: 0
        val query = viewModel?.searchQuery?.value

        val filtered = ItemFilterSorter.filterAndSort(
            list, query, selectedIndex, ::secondaryText, ::primaryText)

        adapter?.setMultiSelect(ItemFilterSorter.isNotZero(selectedIndex))
        adapter?.setFiles(filtered)
        adapter?.notifyDataSetChanged()

        // The visibility toggles use the filtered list, so a query that matches nothing shows the
        // empty view even when PDFs exist.
        if (filtered.isEmpty()) {
            recyclerView?.let { ViewUtils.hide(it) }
            ViewUtils.show(binding.emptyView)
        } else {
            recyclerView?.let { ViewUtils.show(it) }
            ViewUtils.hide(binding.emptyView)
        }

    }

    /**
     * A null item is ignored. The FileMetaData carries the path, the name, two nulls and the type
     * "pdf".
     */
    fun deselectPdf(pdfDataClass: AppItem?) {
        pdfDataClass?.let {
            val fileMetaData = FileMetaData(
                it.path,
                it.name,
                null,
                null,
                "pdf"
            )
            fileViewModel?.deselect(fileMetaData)
        }
    }

    fun selectPdf(pdfDataClass: AppItem?) {
        pdfDataClass?.let {
            val fileMetaData = FileMetaData(
                it.path,
                it.name,
                null,
                null,
                "pdf"
            )
            fileViewModel?.select(fileMetaData)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an activity, both view models stay null. Every later ?. call then does nothing,
        // and render always shows the loading view.
        if(activity==null) return
        viewModel = ViewModelProvider(requireActivity()).get(MediaPickerViewModel::class.java)
        fileViewModel = ViewModelProvider(requireActivity()).get(SelectionViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View { return binding.root }

    override fun onResume() {
        super.onResume()
        // Redraws the existing rows on each resume without re-running the filtering.
        adapter?.notifyDataSetChanged()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls rely on viewLifecycleOwner, which is only available from this point.
        bindViews(view)
        observeFiles()
    }
}
