/*
 * Lists DOCX files from an activity-scoped MediaPickerViewModel and passes user picks to an
 * activity-scoped SelectionViewModel. A change to the file list, the search query or the selected
 * index triggers render. Render filters and sorts the current list and switches among the loading,
 * empty and list views. Selection changes go to a parent FileTabsFragment as a count, or clear it
 * when the selection becomes empty. MediaPickerViewModel must be fetched in onCreate, before
 * onViewCreated attaches the observers.
 */
package app.category.ui

import app.model.AppItem
import app.filelist.DocsFileAdapter
import app.filelist.ItemFilterSorter
import app.databinding.DocxListBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import utils.ViewUtils
import app.media.picker.MediaPickerViewModel
import app.media.picker.SelectionViewModel
import shareit.sharekar.midrop.easyshare.copydata.R
import shareit.sharekar.midrop.easyshare.copydata.dataclass.FileMetaData

class DocxListFragment : Fragment() {

    private var recyclerView: RecyclerView? = null
    private var adapter: DocsFileAdapter? = null
    /**
     * Stays null until onCreate, and every access uses safe calls. While it is null no observers
     * attach and render shows the loading view.
     */
    private var viewModel: MediaPickerViewModel? = null
    private val lazyViewModel = lazy {
        ViewModelProvider(requireActivity()).get(SelectionViewModel::class.java)
    }
    /**
     * Scoped to the host activity, so the selection outlives this fragment's view.
     */
    private val viewModelInstance: SelectionViewModel by lazyViewModel
    private val lazyBinding = lazy {
        DocxListBinding.inflate(layoutInflater)
    }
    /**
     * Inflated on first access; onCreateView returns its root, so bindViews finds the RecyclerView
     * inside this same layout.
     */
    private val binding: DocxListBinding by lazyBinding

    private fun bindViews(view: View) {
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        adapter = DocsFileAdapter(recyclerView, requireContext(), this)
        recyclerView?.adapter = adapter
        // All three observers call render, which reads every current value itself, so any single
        // change rebuilds the whole filtered list.
        viewModel?.docxFiles?.observe(viewLifecycleOwner) { render() }
        viewModel?.searchQuery?.observe(viewLifecycleOwner) { render() }
        viewModel?.selectedIndex?.observe(viewLifecycleOwner) { render() }
    }

    private fun observeData() {
        // A null selection is ignored. A non-empty one reports its size to the parent, and an
        // empty one clears the parent's selection. Nothing happens when the parent is not a
        // FileTabsFragment.
        viewModelInstance.liveSelection?.observe(viewLifecycleOwner) { selection ->
            try {
                if (selection != null) {
                    if (selection.isNotEmpty()) {
                        (parentFragment as? FileTabsFragment)?.updateSelectionCount(selection.size)
                    } else {
                        (parentFragment as? FileTabsFragment)?.clearSelection()
                    }
                }
            } catch (_: Throwable) {
            }
        }
    }

    private fun render() {
        val files = viewModel?.docxFiles?.value
        // Null means no list has been delivered yet, so the loading view replaces both the list
        // and the empty view. An empty list instead reaches the empty view below.
        if (files == null) {
            ViewUtils.show(binding.loadingView)
            ViewUtils.hide(recyclerView)
            ViewUtils.hide(binding.emptyView)
            return
        }
        ViewUtils.hide(binding.loadingView)
        // A missing index defaults to 0. The same index drives the sort order and, through
        // ItemFilterSorter.isNotZero, the adapter's selection mode.
        val selectedIndex = viewModel?.selectedIndex?.value ?: 0
        val source = viewModel?.docxFiles?.value ?: emptyList()
        // Items are matched and ordered by name and path against the current search query, which
        // may be null.
        val filtered =
            ItemFilterSorter.filterAndSort(
                source,
                viewModel?.searchQuery?.value,
                selectedIndex,
                { it.name },
                { it.path })

        adapter?.setSelectionMode(ItemFilterSorter.isNotZero(selectedIndex))
        adapter?.filesList = filtered
        // The whole list is redrawn because the adapter's list is replaced outright rather than
        // edited.
        adapter?.notifyDataSetChanged()
        if (filtered.isEmpty()) {
            recyclerView?.let { ViewUtils.hide(it) }
            ViewUtils.show(binding.emptyView)
        } else {
            ViewUtils.hide(binding.emptyView)
            recyclerView?.let { ViewUtils.show(it) }
        }
    }

    /**
     * Builds a FileMetaData from the item's path and name, with type docx and the other two fields
     * null, and removes it from the shared selection. A null item is ignored.
     */
    fun deselectDocx(docxDataClass: AppItem?) {
        if (docxDataClass != null) {
            val item = FileMetaData(
                docxDataClass.path,
                docxDataClass.name,
                null,
                null,
                "docx"
            )
            viewModelInstance.deselect(item)
        }
    }

    /**
     * Same FileMetaData shape as deselectDocx, but adds the item to the shared selection.
     */
    fun selectDocx(docxDataClass: AppItem?) {
        if (docxDataClass != null) {
            val item = FileMetaData(
                docxDataClass.path,
                docxDataClass.name,
                null,
                null,
                "docx"
            )
            viewModelInstance.select(item)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(MediaPickerViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Rebinds the visible rows against current state each time the fragment returns to the
        // foreground.
        adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        observeData()
    }
}
