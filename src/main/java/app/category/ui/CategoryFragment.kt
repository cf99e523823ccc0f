/*
 * Shows device files of one category, or of all five when no filter is given, in a two-column grid
 * where the user can tick items. onCreate takes the activity-scoped MediaPickerViewModel and
 * starts loading only the lists this tab needs that are not yet loaded. onViewCreated builds the
 * adapter and grid, then observes each list, the search query and the sort index, and every change
 * calls render. render merges the loaded lists into FolderMediaItem rows, marks rows whose path is
 * in the shared SelectionViewModel selection, then filters and sorts them for the adapter.
 * selectItem and deselectItem update the row, its source item and the shared selection, and the
 * selection observer reports the count to a parent FileTabsFragment.
 */
package app.category.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.databinding.DocxListBinding
import app.filelist.FolderMediaItem
import app.filelist.ItemFilterSorter
import app.filelist.MediaFolderAdapter
import app.model.AppItem
import app.model.AudioItem
import app.model.ImageItem
import shareit.sharekar.midrop.easyshare.copydata.dataclass.FileMetaData
import utils.ViewUtils
import app.media.picker.MediaPickerViewModel
import app.media.picker.SelectionViewModel

class CategoryFragment : Fragment() {

    /**
     * Null until onCreate assigns it, so every access uses safe calls; while it is null, render
     * sees no lists and keeps the spinner showing.
     */
    var viewModel: MediaPickerViewModel? = null
    var adapter: MediaFolderAdapter? = null
    /**
     * Resolved lazily because requireActivity throws before the fragment is attached; the first
     * real use is in onViewCreated or render.
     */
    private val viewModelLazy: Lazy<SelectionViewModel> = lazy(this::createViewModel)

    private fun getViewModel(): SelectionViewModel = viewModelLazy.value
    /**
     * Inflated on the first read of binding in onCreateView and kept for the fragment's whole
     * life, so a later onCreateView returns the same root view.
     */
    private val bindingLazy: Lazy<DocxListBinding> = lazy(this::createBinding)

    val binding: DocxListBinding
        get() = bindingLazy.value

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The selection observer does not redraw the list, so this rebuild on resume picks up
        // selection changes made while the fragment was not showing.
        render()
    }

    companion object {
        private const val ARG_CATEGORY_FILTER = "category_filter"

        /**
         * A null category is stored as a null argument and read back as null, which render treats
         * as all categories.
         */
        fun newInstance(category: String?): CategoryFragment {
            val fragment = CategoryFragment()
            val args = Bundle()
            args.putString(ARG_CATEGORY_FILTER, category)
            fragment.arguments = args
            return fragment
        }
    }

    fun getCategoryFilter(): String? {
        // Returns null when the fragment was created without newInstance, which means every
        // category is shown.
        return arguments?.getString(ARG_CATEGORY_FILTER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = MediaFolderAdapter(binding.recyclerView, this)
        this.adapter = adapter

        val spanCount = 2
        val layoutManager = GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false)
        // Items of view type 0 span the whole row
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With spanCount 2, a view-type-0 row fills both columns while every other row
                // takes one, so ordinary items sit two per row.
                return if (adapter.getItemViewType(position) == 0) spanCount else 1
            }
        }
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter



        // Tied to viewLifecycleOwner so the observers go away with the view; LiveData hands over
        // the current value on registration, so lists that are already loaded render at once.
        viewModel?.videos?.observe(viewLifecycleOwner) { onVideosChanged(it) }
        viewModel?.images?.observe(viewLifecycleOwner) { onImagesChanged(it) }
        viewModel?.audios?.observe(viewLifecycleOwner) { onAudiosChanged(it) }
        viewModel?.pdfs?.observe(viewLifecycleOwner) { onPdfsChanged(it) }
        viewModel?.docxFiles?.observe(viewLifecycleOwner) { onDocxChanged(it) }
        viewModel?.searchQuery?.observe(viewLifecycleOwner) { onQueryChanged(it) }
        viewModel?.selectedIndex?.observe(viewLifecycleOwner) { onSortOrderChanged(it) }
        // Selection observing needs viewLifecycleOwner, so it can only start here, after the view
        // exists.
        observeSelection()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity so that sibling tabs share the lists; the null checks below skip
        // a load that another tab has already started or finished.
        viewModel = ViewModelProvider(requireActivity()).get(MediaPickerViewModel::class.java)

        // Only load the files needed for this tab.
        val category = getCategoryFilter()
        // For example, "pdf" loads only pdfs, while null or any unmatched string such as "apk"
        // falls to the branch that loads all five.
        when (category) {
            "pdf" -> {
                if (viewModel?.pdfs?.value == null) viewModel?.loadPdfs()
            }
            "docx" -> {
                if (viewModel?.docxFiles?.value == null) viewModel?.loadDocxFiles()
            }
            "audio" -> {
                if (viewModel?.audios?.value == null) viewModel?.loadAudios()
            }
            "image" -> {
                if (viewModel?.images?.value == null) viewModel?.loadImages()
            }
            "video" -> {
                if (viewModel?.videos?.value == null) viewModel?.loadVideos()
            }
            else -> {
                // Fallback: load everything
                if (viewModel?.videos?.value == null) viewModel?.loadVideos()
                if (viewModel?.images?.value == null) viewModel?.loadImages()
                if (viewModel?.audios?.value == null) viewModel?.loadAudios()
                if (viewModel?.pdfs?.value == null) viewModel?.loadPdfs()
                if (viewModel?.docxFiles?.value == null) viewModel?.loadDocxFiles()
            }
        }
    }




    /**
     * Each handler ignores its argument because render reads every value fresh from the view
     * models.
     */
    private fun onVideosChanged(videos: ArrayList<AudioItem>?) {
        render()
    }

    private fun onImagesChanged(images: ArrayList<ImageItem>?) {
        render()
    }

    private fun onAudiosChanged(audios: ArrayList<AudioItem>?) {
        render()
    }

    private fun onPdfsChanged(pdfs: ArrayList<AppItem>?) {
        render()
    }

    private fun onDocxChanged(docxFiles: ArrayList<AppItem>?) {
        render()
    }

    private fun onQueryChanged(query: String?) {
        render()
    }

    private fun onSortOrderChanged(order: Int?) {
        render()
    }
    
    /**
     * Passed as function references to ItemFilterSorter for searching and sorting.
     */
    private fun getItemTitle(item: FolderMediaItem): String = item.name

    private fun getItemPath(item: FolderMediaItem): String = item.path

    private fun render() {
        val videos = viewModel?.videos?.value
        val images = viewModel?.images?.value
        val audios = viewModel?.audios?.value
        val pdfs = viewModel?.pdfs?.value
        val docx = viewModel?.docxFiles?.value
        val category = getCategoryFilter()

        // With a filter such as "pdf", the spinner stays only until pdfs arrive; with no filter,
        // it clears as soon as any one list arrives, and later lists trigger more renders. An
        // unmatched category uses the all-lists rule, but no block below accepts it, so it ends
        // with the empty view.
        val noSourcesForCategory = when (category) {
            "video" -> videos == null
            "image" -> images == null
            "audio" -> audios == null
            "pdf" -> pdfs == null
            "docx" -> docx == null
            else -> videos == null && images == null && audios == null && pdfs == null && docx == null
        }

        if (noSourcesForCategory) {
            ViewUtils.show(binding.progressBar) // show loading
            ViewUtils.hide(binding.recyclerView) // hide list
            ViewUtils.hide(binding.emptyView) // hide empty
            return
        }
        ViewUtils.hide(binding.progressBar)




        val selected = getViewModel().liveSelection?.value
        // Selected entries with a null path are dropped, because path is the key used to match
        // rows.
        val selectedPaths: Set<String> = selected?.mapNotNull { it.path }?.toSet() ?: emptySet()

        val allItems = ArrayList<FolderMediaItem>()

        if (category == null || category == "video") {
            // The video list holds AudioItem objects, so this block reads the same fields as the
            // audio block.
            videos?.forEach { audio ->
                val path = audio.path
                // Rows without a path are skipped because they could never match the selection.
                if (path.isNullOrEmpty()) return@forEach
                // Elvis binds tighter than ||, so a row counts as selected if its path is in the
                // shared selection or its own flag is true. For example, a path that is not
                // selected but has selected=true stays ticked. The result is written back to the
                // item.
                val isSelected = selectedPaths.contains(path) || audio.selected ?: false
                audio.selected = isSelected

                val item = FolderMediaItem(
                    path = path,
                    name = audio.name ?: "",
                    type = "video",
                    imageUri = audio.uri,
                    isChecked = isSelected,
                    originalItem = audio
                )
                allItems.add(item)
            }
        }

        if (category == null || category == "image") {
            images?.forEach { image ->
                val path = image.path
                if (path.isNullOrEmpty()) return@forEach
                val isSelected = selectedPaths.contains(path) || image.selected ?: false
                image.selected = isSelected

                val item = FolderMediaItem(
                    path = path,
                    name = image.name ?: "",
                    type = "image",
                    imageUri = image.uri,
                    isChecked = isSelected,
                    originalItem = image
                )
                allItems.add(item)
            }
        }

        if (category == null || category == "audio") {
            audios?.forEach { audio ->
                val path = audio.path
                if (path.isNullOrEmpty()) return@forEach
                val isSelected = selectedPaths.contains(path) || audio.selected ?: false
                audio.selected = isSelected

                val item = FolderMediaItem(
                    path = path,
                    name = audio.name ?: "",
                    type = "audio",
                    imageUri = audio.uri,
                    isChecked = isSelected,
                    originalItem = audio
                )
                allItems.add(item)
            }
        }

        if (category == null || category == "pdf") {
            pdfs?.forEach { app ->
                val path = app.path
                if (path.isNullOrEmpty()) return@forEach
                // AppItem uses a non-null isSelected flag, and documents get no image URI.
                val isSelected = selectedPaths.contains(path) || app.isSelected
                app.isSelected = isSelected

                val item = FolderMediaItem(
                    path = path,
                    name = app.name ?: "",
                    type = "pdf",
                    imageUri = null,
                    isChecked = isSelected,
                    originalItem = app
                )
                allItems.add(item)
            }
        }

        if (category == null || category == "docx") {
            docx?.forEach { app ->
                val path = app.path
                if (path.isNullOrEmpty()) return@forEach
                val isSelected = selectedPaths.contains(path) || app.isSelected
                app.isSelected = isSelected

                val item = FolderMediaItem(
                    path = path,
                    name = app.name ?: "",
                    type = "docx",
                    imageUri = null,
                    isChecked = isSelected,
                    originalItem = app
                )
                allItems.add(item)
            }
        }

        // No sort choice means mode 0, and a null query is passed straight to the filter.
        val sortMode = viewModel?.selectedIndex?.value ?: 0
        val query = viewModel?.searchQuery?.value
        val filtered = ItemFilterSorter.filterAndSort(allItems, query, sortMode, ::getItemTitle, ::getItemPath)

        val adapter = this.adapter
        if (adapter != null) {
            adapter.setGrouped(ItemFilterSorter.isNotZero(sortMode))
            adapter.setSortMode(sortMode)
            adapter.setItems(filtered)
            // The whole list is redrawn, because setItems replaces every row.
            adapter.notifyDataSetChanged()
        }

        // The empty view appears both when every list is empty and when the query filters out all
        // rows.
        if (filtered.isEmpty()) {
            ViewUtils.hide(binding.recyclerView)
            ViewUtils.show(binding.emptyView)
        } else {
            ViewUtils.hide(binding.emptyView)
            ViewUtils.show(binding.recyclerView)
        }
    }

    /**
     * Clearing the source item's flag matters: render ORs that flag with the shared selection, so
     * a flag left true would tick the row again on the next render.
     */
    fun setItemChecked(item: FolderMediaItem, checked: Boolean) {
        item.isChecked = checked
        val original = item.originalItem
        when (original) {
            is AudioItem -> original.selected = checked
            is ImageItem -> original.selected = checked
            is AppItem -> original.isSelected = checked
        }
    }

    fun selectItem(item: FolderMediaItem) {
        setItemChecked(item, true)
        // The row and its source are updated first, then the shared selection, whose observer
        // updates the parent's count.
        getViewModel().select(toFileMetaData(item))
    }

    fun deselectItem(item: FolderMediaItem) {
        setItemChecked(item, false)
        getViewModel().deselect(toFileMetaData(item))
    }

    fun observeSelection() {
        // If liveSelection is null, nothing is observed and the parent is never told about
        // changes.
        getViewModel().liveSelection?.observe(viewLifecycleOwner) {
            onSelectionChanged(it)
        }
    }

    /**
     * A null list does nothing, a non-empty list sends its size, and an empty list clears the
     * parent's selection. A parent that is not a FileTabsFragment gets nothing, and any Throwable
     * is swallowed.
     */
    private fun onSelectionChanged(selected: List<FileMetaData>?) {
        try {
            if (selected != null) {
                if (!selected.isEmpty()) {
                    val parentFragment = (parentFragment as? FileTabsFragment)
                    parentFragment?.updateSelectionCount(selected.size)
                } else {
                    val parentFragment = (parentFragment as? FileTabsFragment)
                    parentFragment?.clearSelection()
                }
            }
        } catch (ignored: Throwable) {
            // ignore
        }
    }

    private fun createViewModel(): SelectionViewModel {
        return ViewModelProvider(requireActivity())[SelectionViewModel::class.java]
    }

    private fun createBinding(): DocxListBinding {
        return DocxListBinding.inflate(this.layoutInflater)
    }

    fun toFileMetaData(item: FolderMediaItem): FileMetaData {
        // Carries over the path, name, image URI and type string, and passes null as the fourth
        // argument. A new object is built on every select or deselect.
        return FileMetaData(item.path, item.name, item.imageUri, null, item.type)
    }
}
