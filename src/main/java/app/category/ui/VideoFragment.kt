/*
 * Lists videos from the activity-scoped MediaPickerViewModel in a VideoListAdapter, filtered and
 * sorted by the shared search query and selected index. Any change to those three LiveData values
 * triggers a full render. selectVideo and deselectVideo wrap an AudioItem as "video" FileMetaData
 * in the activity-scoped SelectionViewModel. Changes to the selection list are passed to a parent
 * FileTabsFragment as a count or a clear.
 */
package app.category.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.AudioItem
import app.databinding.DocxListBinding
import app.filelist.ItemFilterSorter
import app.filelist.VideoListAdapter
import utils.ViewUtils
import app.media.picker.MediaPickerViewModel
import app.media.picker.SelectionViewModel
import shareit.sharekar.midrop.easyshare.copydata.dataclass.FileMetaData

class VideoFragment : Fragment() {

    /**
     * Scoped to the activity so every fragment under it works on the same selection.
     */
    private val viewModel: SelectionViewModel by lazy {
        ViewModelProvider(requireActivity())[SelectionViewModel::class.java]
    }

    /**
     * Inflated once on first access and kept for the fragment's lifetime.
     */
    val binding: DocxListBinding
            by lazy { DocxListBinding.inflate(layoutInflater) }


    var adapter: VideoListAdapter? = null

    /**
     * Set in onCreate; null before that, and every use goes through a safe call.
     */
    var sharedViewModel: MediaPickerViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedViewModel = ViewModelProvider(requireActivity())[MediaPickerViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    /**
     * Rebinds every row on each resume; the adapter is null until setupViews has run.
     */
    override fun onResume() {
        super.onResume()
        adapter?.notifyDataSetChanged()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeItems()
    }

    private fun setupViews() {
        binding.apply {
            recyclerView.layoutManager = LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false)
            adapter = VideoListAdapter(recyclerView,this@VideoFragment)
            recyclerView.adapter = adapter
            // Hidden at first; render shows it again while the video list is still null.
            ViewUtils.hide(loadingView)

            // Re-render whenever the videos, the search query or the selected index change
            sharedViewModel?.videos?.observe(viewLifecycleOwner) { onVideosChanged(it) }
            sharedViewModel?.searchQuery?.observe(viewLifecycleOwner) { onQueryChanged(it) }
            sharedViewModel?.selectedIndex?.observe(viewLifecycleOwner) { onCountChanged(it) }
        }
    }

    /**
     * All three ignore their argument and call render, which rereads every current value, so each
     * render sees consistent state.
     */
    private fun onVideosChanged(videos: List<AudioItem>?) = render()
    private fun onQueryChanged(query: String?) = render()
    private fun onCountChanged(count: Int?) = render()

    private fun render() {
        binding.apply {
            val videos = sharedViewModel?.videos?.value
            // Null means not loaded yet; an empty list instead falls through to the empty view.
            if (videos == null) {
                ViewUtils.show(loadingView)
                ViewUtils.hide(recyclerView); ViewUtils.hide(emptyView)
                return
            }
            ViewUtils.hide(loadingView)
            // Defaults to 0 when unset; a nonzero index also switches the adapter to grouped mode.
            val currentIndex = sharedViewModel?.selectedIndex?.value ?: 0
            val allVideos = sharedViewModel?.videos?.value ?: emptyList()
            val query = sharedViewModel?.searchQuery?.value
            val filtered = ItemFilterSorter.filterAndSort(
                allVideos, query, currentIndex,
                getName = { it.name },
                getPath = { it.path }
            )
            adapter?.isGrouped = ItemFilterSorter.isNotZero(currentIndex)
            // Copied into a new mutable list, so the adapter does not hold the view model's list.
            adapter?.items = filtered.toMutableList()
            adapter?.notifyDataSetChanged()
            if (filtered.isEmpty()) {
                ViewUtils.show(emptyView); ViewUtils.hide(recyclerView)
            } else {
                ViewUtils.show(recyclerView); ViewUtils.hide(emptyView)
            }
        }
    }

    /**
     * A null item is ignored.
     */
    fun deselectVideo(audioItem: AudioItem?) {
        audioItem?.let {
            // Built with the same fields and "video" type as in selectVideo.
            val fileMetaData = FileMetaData(it.path,it.name,it.uri,null,"video")
            viewModel.deselect(fileMetaData)
        }
    }

    fun selectVideo(audioItem: AudioItem?) {
        audioItem?.let {
            viewModel.select(
                FileMetaData(
                    it.path, // path
                    it.name, // name
                    it.uri, // uri
                    null,
                    "video"
                )
            )
        }
    }


    /**
     * A non-empty list sends its size to the parent and an empty list clears its selection; a null
     * list does nothing, and runCatching swallows any exception thrown here.
     */
    private fun observeItems() {
        // Observe the live selection list directly
        viewModel.liveSelection?.observe(viewLifecycleOwner) { list ->
            runCatching {
                list?.let {
                    if (it.isNotEmpty()) {
                        (parentFragment as? FileTabsFragment)?.updateSelectionCount(list.size)
                    }
                    else (parentFragment as? FileTabsFragment)?.clearSelection()
                }
            }
        }
    }

}
