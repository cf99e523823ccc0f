/*
 * Shows received and sent transfer history as one list, narrowed by a mode, a search query and a
 * sort choice, all held in the activity-scoped MediaPickerViewModel. setupViews and observeData
 * hook render to each of these LiveData values and to the selection, so any change rebuilds the
 * list from scratch. Selection lives in a separate activity-scoped SelectionViewModel.
 * addToHistory adds entries and selectHistoryItem removes them, and render copies that selection
 * back onto each item's isSelected flag. onCreate must run first, since it reads the arguments and
 * fetches the view model that setupViews relies on.
 */
package app.category.ui

import app.databinding.HistoryBinding
import app.history.FileItem
import app.filelist.HistoryAdapter
import app.docs.hide
import app.docs.show
import app.media.picker.MediaPickerViewModel
import app.media.picker.SelectionViewModel
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import shareit.sharekar.midrop.easyshare.copydata.MainActivity
import shareit.sharekar.midrop.easyshare.copydata.R
import shareit.sharekar.midrop.easyshare.copydata.dataclass.FileMetaData

class HistoryFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws outside that
     * window.
     */
    private var binding: HistoryBinding? = null
    private var adapter: HistoryAdapter? = null

    /**
     * Starts from the arguments in onCreate, then render overwrites it on every pass with mode !=
     * 2.
     */
    private var showReceived = true
    private var itemCount: Int = 0
    var viewModel: MediaPickerViewModel? = null

    private var items: List<FileItem>? = null
    private var sentCount: Int = 0

    /**
     * Lazy, so the activity is looked up on first use rather than at construction, when
     * requireActivity would throw.
     */
    private val historyViewModel: SelectionViewModel by lazy {
        ViewModelProvider(requireActivity()).get(SelectionViewModel::class.java)
    }

    /**
     * True only when both the arguments and the host activity's intent carry SHOW_SENT_HISTORY.
     */
    private var sentHistoryFromIntent: Boolean = false

    private fun observeData() {
        historyViewModel.liveSelection?.observe(viewLifecycleOwner, FunctionObserver { m ->
            updateParentCount(m)
        })
    }

    private fun render() {
        val b = requireBinding()
        val received = viewModel?.receivedFiles?.value
        val sent = viewModel?.sentFiles?.value

        // Both null means neither list has loaded yet. If only one has loaded, the other is
        // treated as empty below.
        if (received == null && sent == null) {
            b.loadingView.show()
            b.receivedList.hide()
            b.emptyHistory.hide()
            return
        }

        b.loadingView.hide()

        val receivedItems = received ?: emptyList()
        val sentItems = sent ?: emptyList()
        // Mode 1 shows received only and 2 shows sent only; null or any other value shows both
        // lists merged.
        val mode = viewModel?.selectedCount?.value ?: 0
        showReceived = mode != 2
        // Without a filter both lists are merged, dropping entries that share a path
        val base = when (mode) {
            1 -> receivedItems
            2 -> sentItems
            else -> (receivedItems + sentItems).distinctBy { it.path ?: it }
        }

        // A blank query keeps everything. Matching ignores case and never matches a null name, so
        // " img " matches "Photo_IMG1.jpg".
        val query = viewModel?.searchQuery?.value?.trim().orEmpty()
        val filtered = if (query.isEmpty()) base
        else base.filter { it.name?.contains(query, true) == true }

        // Sort 1 orders by name, 2 by file size with the largest first, and anything else by date
        // with the newest first.
        val sort = viewModel?.selectedIndex?.value ?: 0
        val sorted = when (sort) {
            1 -> filtered.sortedWith(NameComparator())
            2 -> filtered.sortedWith(Comparator { left, right ->
                compareValues(
                    fileSizeOf(right.path),
                    fileSizeOf(left.path)
                )
            })
            else -> filtered.sortedWith(DateComparator())
        }

        // Flags are set on every loaded item, not only the visible ones, so hidden items show the
        // right state when the filter changes.
        val selectedPaths = historyViewModel.liveSelection?.value
            .orEmpty()
            .mapNotNull { it.path }
            .toSet()
        (receivedItems + sentItems).forEach { item -> item.isSelected = item.path in selectedPaths }

        // Holds the received list whatever the mode, while itemCount counts the filtered, sorted
        // rows.
        items = receivedItems
        itemCount = sorted.size
        sentCount = sentItems.size

        val isSelectionMode = sort == 1 || sort == 2
        adapter?.setSelectionMode(isSelectionMode)
        adapter?.submitList(sorted)
        // Forces every row to rebind, because isSelected is changed in place on the same objects.
        adapter?.notifyDataSetChanged()

        val isEmpty = sorted.isEmpty()
        b.receivedList.setVisibility(if (isEmpty) View.GONE else View.VISIBLE)
        b.emptyHistory.setVisibility(if (isEmpty) View.VISIBLE else View.GONE)
        if (isEmpty) updateEmptyIcon(mode)
    }

    /**
     * Re-renders first so the row flags match the new selection, then updates the parent tab. A
     * null list leaves the parent untouched, and failures in the parent call are swallowed.
     */
    private fun updateParentCount(metaData: List<FileMetaData>?) {
        render()
        runCatching {
            if (metaData != null) {
                if (metaData.isNotEmpty()) {
                    (parentFragment as? FileTabsFragment)?.updateSelectionCount(metaData.size)
                } else {
                    (parentFragment as? FileTabsFragment)?.clearSelection()
                }
            }
        }
    }

    /**
     * The display name prefers the last segment of the path and falls back to the item's own name
     * when the path is null.
     */
    fun FileItem.toFileMetaData(): FileMetaData {
        return FileMetaData(
            path,
            path?.let { File(it).name } ?: name,
            thumbPath?.let { Uri.parse(it) },
            apkIcon,
            extension
        )
    }

    /**
     * Throws a NullPointerException before onCreateView or after onDestroyView.
     */
    fun requireBinding(): HistoryBinding = binding!!

    fun setupViews() = with(requireBinding()) {
        headerText?.hide()
        adapter = HistoryAdapter(receivedList, requireContext(), this@HistoryFragment)
        receivedList.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        receivedList.adapter = adapter
        setupEmptyState()

        // Seeded only when no mode is stored yet, so a choice kept in the activity-scoped view
        // model survives view recreation.
        if ((viewModel?.selectedCount?.value ?: null) == null) {
            viewModel?.selectedCount?.value =
                if (sentHistoryFromIntent && showReceived) 1 else 0
        }

        // Each observer ignores its value and calls render, which reads all inputs afresh.
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel?.receivedFiles?.observe(viewLifecycleOwner, FunctionObserver { _ -> render() })
        viewModel?.sentFiles?.observe(viewLifecycleOwner, FunctionObserver { _ -> render() })
        viewModel?.selectedCount?.observe(viewLifecycleOwner, FunctionObserver { _ -> render() })
        viewModel?.searchQuery?.observe(viewLifecycleOwner, FunctionObserver { _ -> render() })
        viewModel?.selectedIndex?.observe(viewLifecycleOwner, FunctionObserver { _ -> render() })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // False only when the argument is present and true.
        showReceived = arguments?.getBoolean("SHOW_SENT_HISTORY", false) != true
        sentHistoryFromIntent = arguments?.containsKey("SHOW_SENT_HISTORY") == true &&
                activity?.intent?.hasExtra("SHOW_SENT_HISTORY") == true
        viewModel = ViewModelProvider(requireActivity()).get(MediaPickerViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = HistoryBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        // Must come before binding is cleared, because requireBinding throws once binding is null.
        requireBinding().receivedList.setAdapter(null)
        adapter = null
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        viewModel?.loadApps()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews creates the adapter and binding-backed observers before the selection
        // observer is added.
        setupViews()
        observeData()
    }

    fun addToHistory(metaData: FileItem?) {
        metaData?.let { historyViewModel.select(it.toFileMetaData()) }
    }

    /**
     * Passes the stored entry that has the same path when one exists, and falls back to a freshly
     * built FileMetaData otherwise.
     */
    fun selectHistoryItem(metaData: FileItem?) {
        metaData?.let { selected ->
            val match = historyViewModel.liveSelection?.value
                .orEmpty()
                .firstOrNull { it.path == selected.path }
            historyViewModel.deselect(match ?: selected.toFileMetaData())
        }
    }

    /**
     * Case-insensitive. compareValues puts items with a null name before all others.
     */
    class NameComparator : Comparator<FileItem> {
        override fun compare(left: FileItem, right: FileItem): Int =
            compareValues(left.name?.lowercase(), right.name?.lowercase())
    }

    /**
     * Arguments are swapped for newest-first order, and a missing lastModified counts as 0, so
     * those items sort last.
     */
    class DateComparator : Comparator<FileItem> {
        override fun compare(left: FileItem, right: FileItem): Int =
            compareValues(right.lastModified ?: 0L, left.lastModified ?: 0L)
    }

    fun updateEmptyIcon(mode: Int) {
        val icon = when (mode) {
            1 -> R.drawable.ic_received_empty
            2 -> R.drawable.ic_sent_empty
            else -> R.drawable.ic_history_empty
        }
        requireBinding().emptyHistory.findViewById<ImageView>(R.id.emptyIcon)?.setImageResource(icon)
    }

    /**
     * A null or empty path, or any exception while reading, gives 0. File.length also returns 0
     * for a missing file, so such items sort last by size.
     */
    fun fileSizeOf(path: String?): Long {
        if (path.isNullOrEmpty()) return 0L
        return runCatching { File(path).length() }.getOrElse { 0L }
    }

    /**
     * Views that are missing from the empty layout are skipped. The home button opens MainActivity
     * with the fromHome extra.
     */
    fun setupEmptyState() = with(requireBinding()) {
        emptyHistory.findViewById<View?>(R.id.homeButton)?.apply {
            show()
            setOnClickListener {
                startActivity(
                    Intent(requireContext(), MainActivity::class.java).putExtra("fromHome", true)
                )
            }
        }
        emptyHistory.findViewById<View?>(R.id.emptyHint)?.show()
    }
}
