/*
 * Shows the activity's audio list from MediaPickerViewModel in a RecyclerView and lets the user
 * pick items into the shared SelectionViewModel. The audio list, search query and selected index
 * LiveData all feed one render pass. That pass shows a loading view while the list is null,
 * otherwise filters and sorts through ItemFilterSorter and hands the result to SongListAdapter.
 * selectAudio and deselectAudio turn an AudioItem into FileMetaData tagged "audio", and selection
 * changes are passed up to a parent FileTabsFragment as a count or a clear. Both view models are
 * fetched in onCreate, before onViewCreated registers observers.
 */
package app.category.ui

import app.databinding.DocxListBinding
import app.model.AudioItem
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.filelist.ItemFilterSorter
import app.filelist.SongListAdapter
import utils.ViewUtils
import app.media.picker.MediaPickerViewModel
import app.media.picker.SelectionViewModel
import shareit.sharekar.midrop.easyshare.copydata.R

class AudioListFragment : Fragment() {

    /**
     * Inflated once per fragment instance and reused, so onCreateView returns the same root view
     * each time it is called.
     */
    internal val binding: DocxListBinding by lazy { DocxListBinding.inflate(layoutInflater) }
    internal var adapter: SongListAdapter? = null
    internal var recyclerView: RecyclerView? = null

    internal var audioViewModel: MediaPickerViewModel? = null
    internal var shareViewModel: SelectionViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both view models are scoped to the host activity, so they are shared with other
        // fragments of that activity; if no activity is attached here, both stay null.
        activity?.let {
            val owner = requireActivity()
            audioViewModel = ViewModelProvider(owner)[MediaPickerViewModel::class.java]
            shareViewModel = ViewModelProvider(owner)[SelectionViewModel::class.java]
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
        observeItems()
    }

    private fun setupViews(root: View) {
        recyclerView = root.findViewById(R.id.recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        // The !! throws if the layout has no view with id recyclerView.
        adapter = SongListAdapter(recyclerView!!, this)
        recyclerView?.adapter = adapter

        // Without the audio view model no list observer is attached, and render is then never
        // triggered by data changes.
        val vm = audioViewModel ?: return
        // Each handler ignores the value it receives and calls render, which rereads all three
        // LiveData values, so a change to any one of them rebuilds the list from the current state
        // of all three.
        vm.audios?.observe(viewLifecycleOwner, AudioObserver(::onAudiosChanged))
        vm.searchQuery?.observe(viewLifecycleOwner, AudioObserver(::onFilterChanged))
        vm.selectedIndex?.observe(viewLifecycleOwner, AudioObserver(::onCountChanged))
    }

    private fun onAudiosChanged(list: ArrayList<AudioItem>?) { render() }
    private fun onFilterChanged(q: String?) { render() }
    private fun onCountChanged(n: Int?) { render() }

    /**
     * A null audio list means loading, so only loadingView is shown; otherwise the filtered result
     * decides between emptyView and the list.
     */
    fun render() {
        val vm = audioViewModel
        val all = vm?.audios?.value
        if (all == null) {
            ViewUtils.show(binding.loadingView)
            ViewUtils.hide(recyclerView)
            ViewUtils.hide(binding.emptyView)
            return
        }

        ViewUtils.hide(binding.loadingView)
        // A missing selected index is treated as 0; the same value goes to the sorter and to
        // isNotZero, which sets the adapter's showFlatList flag.
        val sel = vm?.selectedIndex?.value ?: 0
        val filtered = ItemFilterSorter.filterAndSort(
            vm?.audios?.value ?: emptyList(),
            vm?.searchQuery?.value,
            sel,
            { song -> song.name },
            { song -> song.path }
        )

        adapter?.showFlatList = ItemFilterSorter.isNotZero(sel)
        adapter?.sourceSongs = filtered
        // The adapter's list is replaced wholesale, so every row is rebound rather than diffed.
        adapter?.notifyDataSetChanged()

        // emptyView covers both an empty audio list and a query that matches nothing.
        if (filtered.isEmpty()) {
            recyclerView?.let { ViewUtils.hide(it) }
            ViewUtils.show(binding.emptyView)
        } else {
            ViewUtils.hide(binding.emptyView)
            recyclerView?.let { ViewUtils.show(it) }
        }
    }

    private fun observeItems() {
        shareViewModel
            ?.liveSelection
            ?.observe(viewLifecycleOwner, AudioObserver(::onSelectionChanged))
    }

    private fun onSelectionChanged(items: List<shareit.sharekar.midrop.easyshare.copydata.dataclass.FileMetaData>?) {
        // A null list is ignored, and any exception is swallowed by runCatching; with three items
        // the parent receives updateSelectionCount(3), with none it receives clearSelection, and a
        // parent of another type receives nothing.
        runCatching {
            if (items != null) {
                if (items.isNotEmpty()) {
                    val tabsFragment = parentFragment as? FileTabsFragment
                    tabsFragment?.updateSelectionCount(items.size)
                } else {
                    val tabsFragment = parentFragment as? FileTabsFragment
                    tabsFragment?.clearSelection()
                }
            }
        }.getOrNull()
    }

    /**
     * A null item is ignored; so is the call when SelectionViewModel was never obtained.
     */
    fun deselectAudio(audioDataClass: AudioItem?) {
        audioDataClass ?: return
        val fileMetaData = shareit.sharekar.midrop.easyshare.copydata.dataclass.FileMetaData(
            audioDataClass.path,
            audioDataClass.name,
            audioDataClass.uri,
            null, "audio"
        )
        // Metadata is built exactly as in selectAudio; keep both in step so deselect receives the
        // same values that select got.
        shareViewModel?.deselect(fileMetaData)
    }

    fun selectAudio(audioDataClass: AudioItem?) {
        audioDataClass ?: return
        val fileMetaData = shareit.sharekar.midrop.easyshare.copydata.dataclass.FileMetaData(
            audioDataClass.path,
            audioDataClass.name,
            audioDataClass.uri,
            null, "audio"
        )
        // Does nothing if no activity was attached in onCreate, because shareViewModel is then
        // null.
        shareViewModel?.select(fileMetaData)
    }

    override fun onResume() {
        super.onResume()
        // Rebinds rows on return to the foreground without refiltering; the list contents change
        // only through render.
        adapter?.notifyDataSetChanged()
    }
}
