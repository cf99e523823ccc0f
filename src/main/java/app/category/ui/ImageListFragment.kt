/*
 * Lists the activity's images from MediaPickerViewModel and lets the user pick them into the
 * shared SelectionViewModel. Changes to the image list, search query or selected index all trigger
 * render. render shows a loading view while the list is null, otherwise filters and sorts through
 * ItemFilterSorter and gives the result to ItemListAdapter. selectImage and deselectImage build
 * FileMetaData tagged "image", and selection updates go to a parent FileTabsFragment.
 * MediaPickerViewModel is fetched in onCreate, while SelectionViewModel is fetched on first use.
 */
package app.category.ui

import app.databinding.DocxListBinding
import app.model.ImageItem
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.filelist.ItemFilterSorter
import app.filelist.ItemListAdapter
import utils.ViewUtils
import app.media.picker.MediaPickerViewModel
import app.media.picker.SelectionViewModel
import shareit.sharekar.midrop.easyshare.copydata.dataclass.FileMetaData

class ImageListFragment : Fragment() {

    /**
     * Lazy and kept for the fragment's lifetime, so the same root is returned for every
     * onCreateView.
     */
    val binding: DocxListBinding by lazy { DocxListBinding.inflate(layoutInflater) }
    private var adapter: ItemListAdapter? = null
    private var viewModel: MediaPickerViewModel? = null
    /**
     * Resolved on first access through requireActivity, which throws if the fragment is not
     * attached at that moment.
     */
    private val shareViewModel: SelectionViewModel by lazy {
        ViewModelProvider(requireActivity())[SelectionViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireActivity throws if the fragment is not attached, so unlike the nullable fields
        // this call fails loudly.
        viewModel = ViewModelProvider(requireActivity())[MediaPickerViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeItems()
    }

    private fun setupRecyclerView() {
        // The adapter must exist before the observers below fire, because render returns early
        // while it is null.
        adapter = ItemListAdapter(binding.recyclerView, this)
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.adapter = adapter

        // The viewModel is non-null once onCreate has run, so this return only guards the nullable
        // type.
        val vm = viewModel ?: return
        // Each handler discards its value and calls render, which reads all three LiveData values
        // again.
        vm.images?.observe(viewLifecycleOwner, ImageObserver(::onItemsChanged))
        vm.searchQuery?.observe(viewLifecycleOwner, ImageObserver(::onFilterChanged))
        vm.selectedIndex?.observe(viewLifecycleOwner, ImageObserver(::onCountChanged))
    }

    private fun onItemsChanged(items: ArrayList<ImageItem>?) = render()
    private fun onFilterChanged(query: String?) = render()
    private fun onCountChanged(count: Int?) = render()

    private fun observeItems() {
        shareViewModel
            .liveSelection
            ?.observe(viewLifecycleOwner, ImageObserver(::onListChanged))
    }

    private fun onListChanged(items: List<FileMetaData>?) {
        // A null list does nothing and exceptions are swallowed; five selected items give
        // updateSelectionCount(5), an empty list gives clearSelection.
        runCatching {
            if (items != null) {
                if (items.isNotEmpty()) {
                    (parentFragment as? FileTabsFragment)?.updateSelectionCount(items.size)
                } else {
                    (parentFragment as? FileTabsFragment)?.clearSelection()
                }
            }
        }.getOrNull()
    }

    private fun render() {
        // Skips rendering if a LiveData update arrives before the adapter is created.
        val adapter = this.adapter ?: return
        val vm = viewModel
        val all = vm?.images?.value
        // A null image list means loading: only loadingView stays visible.
        if (all == null) {
            ViewUtils.show(binding.loadingView)
            ViewUtils.hide(binding.recyclerView)
            ViewUtils.hide(binding.emptyView)
            return
        }

        ViewUtils.hide(binding.loadingView)
        // A missing index counts as 0 and drives both the sort and the adapter's selectionMode
        // flag.
        val sel = vm?.selectedIndex?.value ?: 0
        val filtered = ItemFilterSorter.filterAndSort(
            vm?.images?.value ?: emptyList(),
            vm?.searchQuery?.value,
            sel,
            { item -> item.name },
            { item -> item.path }
        )

        adapter.selectionMode = ItemFilterSorter.isNotZero(sel)
        adapter.items = filtered
        // The whole list is replaced, so every row is rebound.
        adapter.notifyDataSetChanged()

        // emptyView is shown both when there are no images and when the query filters all of them
        // out.
        if (filtered.isEmpty()) {
            ViewUtils.hide(binding.recyclerView)
            ViewUtils.show(binding.emptyView)
        } else {
            ViewUtils.hide(binding.emptyView)
            ViewUtils.show(binding.recyclerView)
        }
    }

    /**
     * Null input is ignored; the metadata is removed through the shared SelectionViewModel.
     */
    fun deselectImage(imageDataClass: ImageItem?) {
        imageDataClass ?: return
        val fileMetaData = FileMetaData(
            imageDataClass.path,
            imageDataClass.name,
            imageDataClass.uri,
            null, "image"
        )
        // Metadata is built exactly as in selectImage; keep both in step so deselect receives the
        // same values that select got.
        shareViewModel.deselect(fileMetaData)
    }

    fun selectImage(imageDataClass: ImageItem?) {
        imageDataClass ?: return
        val fileMetaData = FileMetaData(
            imageDataClass.path,
            imageDataClass.name,
            imageDataClass.uri,
            null, "image"
        )
        // The first call here may create the view model through the lazy getter.
        shareViewModel.select(fileMetaData)
    }

    override fun onResume() {
        super.onResume()
        // Rebinds rows on resume without recomputing the filtered list.
        adapter?.notifyDataSetChanged()
    }
}
