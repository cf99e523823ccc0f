/*
 * Runs the send screen's file picker, where a horizontal chip strip mirrors a ViewPager of
 * FileTabsFragment pages for history, videos, PDFs, documents, images and audio. The toolbar shows
 * search-filtered item or folder counts, and the bottom bar switches between a send bar and an
 * action bar for a single highlighted path. State is shared through two activity-scoped view
 * models: MediaPickerViewModel holds the media lists, search query, highlighted item and the sort
 * and filter modes, and SelectionViewModel holds the files queued for sending. Every tab change,
 * whether from a chip tap or a page swipe, clears the highlight, resets the view mode, rebuilds
 * the chips and recounts the toolbar. Sending goes through permissions and a GPS check, then
 * either hands TaskDataClass entries to a callback or shows an interstitial before notifying the
 * send listener.
 */
package com.telrevan.sharekar.midrop.easyshare.copydata.fragments

import app.media.FileActionDispatcher
import app.media.FileSizeFormatter
import app.media.PermissionRequester
import app.media.resolveThemeColor
import app.filelist.FileItemStyler as FileActions
import app.filelist.TabPagerAdapter
import Pa.MainBinding
import Pa.PopupFilterBinding
import Pa.PopupSortBinding
import app.category.ui.FileTabsFragment
import app.media.picker.MediaPickerViewModel
import app.media.picker.SelectionViewModel
import o7.SendClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.lifecycleScope
import com.example.resources.AdDisplayController
import com.example.resources.InterstitialManager
import com.example.resources.RemoteConfigUtils
import com.example.resources.loadInterstitialAd
import shareit.sharekar.midrop.easyshare.copydata.MainActivity
import shareit.sharekar.midrop.easyshare.copydata.R
import shareit.sharekar.midrop.easyshare.copydata.dataclass.FileMetaData
import shareit.sharekar.midrop.easyshare.copydata.dataclass.TaskDataClass
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.DocumentsContract
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import java.io.File
import kotlin.math.min

class ShareOnMainFragment : Fragment() {

    /**
     * position is both the index of this chip in tabStrip and the ViewPager page index; hasFolder
     * decides whether the active chip is split into a category segment and a folder segment.
     */
    data class CategoryTabItem(val position: Int, val labelRes: Int, val iconRes: Int, val hasFolder: Boolean)

    private val isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * The binding belongs to the fragment instance, not to one view lifecycle, so onCreateView
     * returns the same root every time and listeners added to it stay attached across view
     * recreation.
     */
    val binding by lazy {
        MainBinding.inflate(layoutInflater)
    }

    /**
     * Activity-scoped and assigned in onViewCreated; its liveSelection feeds items, which is the
     * list that gets sent.
     */
    var viewModel: SelectionViewModel? = null
        private set
    /**
     * Set in onViewCreated only when attached to an activity; getFragmentForCurrentTab tries it
     * before scanning child fragments.
     */
    private var pagerAdapter: TabPagerAdapter? = null
    private var showHistory: Boolean = false
    private var forImages: Boolean = false
    private var forVideos: Boolean = false
    private var forAudios: Boolean = false
    private var forApks: Boolean = false
    private var forPdfs: Boolean = false
    /**
     * Receives the built task list in connect-to-computer mode; if it is null, prepareAndSend
     * builds the tasks and nothing receives them.
     */
    private var callback: ((List<TaskDataClass>) -> Unit)? = null
    /**
     * Read from arguments in onCreate; it selects the branch in both startSending and
     * prepareAndSend.
     */
    private var connectToComputer: Boolean = false
    /**
     * Activity-scoped, so the pages and this fragment see the same lists, query, selectedItem,
     * selectedCount (used here as the history sort mode) and selectedIndex.
     */
    var sharedModel: MediaPickerViewModel? = null
        private set
    private var listener: SendClickListener? = null

    /**
     * Receives a lambda that reads the current activity, so the activity is looked up when the
     * request runs and not when the fragment is built.
     */
    private val bottomHelper = PermissionRequester(this) { activity }

    /**
     * Index into tabs and the pager pages. It is written by selectTab, by the page listener and by
     * updateToolbar.
     */
    private var currentTab = 0
    /**
     * When true, the active tab shows its folder segment, the page gets view mode 1 instead of 0,
     * and the toolbar counts folders instead of items.
     */
    private var folderMode = false
    /**
     * Mirrors sharedModel.selectedItem. A non-null value puts the bottom bar into action mode
     * (share, move, delete, more).
     */
    private var currentPath: String? = null
    /**
     * Raised just before a file action is dispatched and lowered when it completes or fails to
     * start. If the fragment resumes while it is still raised, onResume performs the refresh
     * itself.
     */
    private var pendingRefresh = false
    /**
     * Only the latest size computation may write its text view, so showSizeIn cancels this job
     * before starting another.
     */
    private var sizeJob: Job? = null
    /**
     * Because the binding outlives the view, adding the TextWatcher and page listener again on
     * every onViewCreated would stack duplicate callbacks; this flag limits each to once.
     */
    private var listenersAttached = false

    /**
     * Holds at most one element, the highlighted path, and is empty when nothing is highlighted.
     */
    fun getSelectedPaths(): List<String> = listOfNotNull(currentPath)

    /**
     * Order must match the pager pages, since TabPagerAdapter is created with tabs.size and chips
     * are looked up by child index. History is the only tab without a folder segment.
     */
    private val tabs = listOf(
        CategoryTabItem(0, R.string.tab_history, R.drawable.ic_tab_history, false),
        CategoryTabItem(1, R.string.tab_videos, R.drawable.ic_tab_videos, true),
        CategoryTabItem(2, R.string.tab_pdfs, R.drawable.ic_tab_pdfs, true),
        CategoryTabItem(3, R.string.tab_documents, R.drawable.ic_tab_documents, true),
        CategoryTabItem(4, R.string.tab_images, R.drawable.ic_tab_images, true),
        CategoryTabItem(5, R.string.tab_audios, R.drawable.ic_tab_audios, true)
    )

    fun setTaskCallback(callback: ((List<TaskDataClass>) -> Unit)?) {
        this.callback = callback
    }

    fun setSendListener(listener: SendClickListener?) {
        this.listener = listener
    }

    /**
     * Discards and re-inflates every chip on each call. The active tab with a folder uses the
     * split layout, the active history tab uses the plain selected layout, and all others use the
     * ordinary chip layout.
     */
    fun rebuildTabs() {
        val strip = binding.tabStrip
        strip.removeAllViews()
        val inflater = layoutInflater
        // Two dp on each side gives four dp between neighbours. At density 2.75 this is 5.5,
        // truncated to 5px.
        val gapPx = (2 * resources.displayMetrics.density).toInt()

        val highlightColor = requireContext().resolveThemeColor(R.attr.colorOnAccent)
        val dimColor = requireContext().resolveThemeColor(R.attr.colorTextPrimary)

        for (tab in tabs) {
            val isActive = tab.position == currentTab
            val chip = when {
                isActive && tab.hasFolder -> {
                    val v = inflater.inflate(R.layout.item_tab_with_folder, strip, false)
                    val catIcon = v.findViewById<ImageView>(R.id.tab_category_icon)
                    val catLabel = v.findViewById<TextView>(R.id.tab_category_label)
                    val catBox = v.findViewById<LinearLayout>(R.id.tab_category_box)
                    val folderBox = v.findViewById<LinearLayout>(R.id.tab_folder_box)
                    val folderIcon = v.findViewById<ImageView>(R.id.tab_folder_icon)
                    val folderLabel = v.findViewById<TextView>(R.id.tab_folder_label)

                    catIcon.setImageResource(tab.iconRes)
                    catLabel.setText(tab.labelRes)

                    // Only one segment is highlighted at a time: the category segment in item mode
                    // and the folder segment in folder mode. The other segment is dimmed through
                    // colour and alpha 0.8.
                    if (!folderMode) {
                        catBox.setBackgroundResource(R.drawable.bg_tab_segment_selected)
                        catLabel.setTextColor(highlightColor)
                        catIcon.alpha = 1f
                        folderBox.background = null
                        folderIcon.setImageResource(R.drawable.ic_folder_inactive)
                        folderIcon.alpha = 0.8f
                        folderLabel.setTextColor(dimColor)
                    } else {
                        catBox.background = null
                        catLabel.setTextColor(dimColor)
                        catIcon.alpha = 0.8f
                        folderBox.setBackgroundResource(R.drawable.bg_tab_segment_selected)
                        folderIcon.setImageResource(R.drawable.ic_folder_active)
                        folderIcon.alpha = 1f
                        folderLabel.setTextColor(highlightColor)
                    }

                    // Acts only when the mode actually flips. It repeats selectTab's steps without
                    // touching the pager or scrolling, because the tab itself does not change.
                    catBox.setOnClickListener {
                        if (folderMode) {
                            folderMode = false
                            clearSelection()
                            updateViewMode()
                            rebuildTabs()
                            updateToolbar(currentTab)
                        }
                    }
                    folderBox.setOnClickListener {
                        if (!folderMode) {
                            folderMode = true
                            clearSelection()
                            updateViewMode()
                            rebuildTabs()
                            updateToolbar(currentTab)
                        }
                    }
                    v
                }
                isActive -> {
                    val v = inflater.inflate(R.layout.item_tab_selected, strip, false)
                    v.findViewById<ImageView>(R.id.tab_icon).setImageResource(tab.iconRes)
                    v.findViewById<TextView>(R.id.tab_label).setText(tab.labelRes)
                    // Tapping the chip that is already active only drops the highlighted item.
                    v.setOnClickListener { clearSelection() }
                    v
                }
                else -> {
                    val v = inflater.inflate(R.layout.item_tab, strip, false)
                    v.findViewById<ImageView>(R.id.tab_icon).setImageResource(tab.iconRes)
                    v.findViewById<TextView>(R.id.tab_label).setText(tab.labelRes)
                    // keepFolder is false here, so switching to another tab through a chip always
                    // starts in item mode.
                    v.setOnClickListener { selectTab(tab.position, false) }
                    v
                }
            }
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            lp.marginStart = gapPx; lp.marginEnd = gapPx
            strip.addView(chip, lp)
        }
    }

    /**
     * needSync is read before currentTab changes, so the pager is moved only when it shows a
     * different page. For example, selectTab(4) while the pager is on page 4 skips setting
     * currentItem.
     */
    fun selectTab(index: Int, keepFolder: Boolean = false) {
        val needSync = binding.sendBar.viewPager.currentItem != index
        currentTab = index
        folderMode = keepFolder
        if (needSync) binding.sendBar.viewPager.currentItem = index
        clearSelection()
        updateViewMode()
        rebuildTabs()
        updateToolbar(index)
        scrollTabIntoView(index)
    }

    /**
     * Chips are rebuilt just before this call, so the scroll is posted until after layout when the
     * view is already laid out; otherwise it waits for the first layout to get real chip
     * positions.
     */
    fun scrollTabIntoView(index: Int) {
        val task = Runnable { scrollToTab(index) }
        if (binding.tabScrollView.isLaidOut) {
            binding.tabScrollView.post(task)
        } else {
            binding.tabScrollView.doOnLayout { task.run() }
        }
    }

    private fun scrollToTab(index: Int) {
        // A posted or deferred task can run after the fragment is detached, so the late run is
        // ignored.
        if (!isAdded) return
        val chip = binding.tabStrip.getChildAt(index) ?: return
        // Centres the chip: with left 600, chip width 200 and view width 1000, the target is 600 -
        // 400 = 200. Chips near the start give negative values, which are clamped to 0.
        val target = chip.left - (binding.tabScrollView.width - chip.width) / 2
        binding.tabScrollView.smoothScrollTo(target.coerceAtLeast(0), 0)
    }

    private fun getCurrentTabFragments(): List<FileTabsFragment> =
        childFragmentManager.fragments.filterIsInstance<FileTabsFragment>()

    /**
     * Asks the adapter for the page first, then falls back to any attached FileTabsFragment whose
     * tabType equals currentTab; the result is null if neither finds one.
     */
    private fun getFragmentForCurrentTab(): FileTabsFragment? {
        return pagerAdapter?.getFragmentAt(currentTab)
            ?: getCurrentTabFragments().find { it.tabType == currentTab }
    }

    fun updateViewMode() {
        // Folder mode is passed as view mode 1 and item mode as 0; nothing happens when no page
        // fragment is found.
        getFragmentForCurrentTab()?.setViewMode(if (folderMode) 1 else 0)
    }

    /**
     * History counts come from getSelectedCount. Other tabs count either distinct folders or
     * matching items of their list, and unknown tabs count 0. For example, with query "cat" and
     * images named Cat.jpg and dog.png, tab 4 in item mode shows 1.
     */
    fun updateToolbar(tab: Int) {
        currentTab = tab
        val count = when (tab) {
            0 -> getSelectedCount()
            1 -> if (folderMode) countForCategory("video") else countMatching(sharedModel?.videos?.value.orEmpty()) { it.name }
            2 -> if (folderMode) countForCategory("pdf") else countMatching(sharedModel?.pdfs?.value.orEmpty()) { it.name }
            3 -> if (folderMode) countForCategory("docx") else countMatching(sharedModel?.docxFiles?.value.orEmpty()) { it.name }
            4 -> if (folderMode) countForCategory("image") else countMatching(sharedModel?.images?.value.orEmpty()) { it.name }
            5 -> if (folderMode) countForCategory("audio") else countMatching(sharedModel?.audios?.value.orEmpty()) { it.name }
            else -> null
        } ?: 0

        binding.toolbarCount.visibility = if (count > 0) View.VISIBLE else View.GONE
        if (count > 0) {
            // The folder wording is built inline, while the item wording comes from the
            // items_count string resource.
            binding.toolbarCount.text = if (folderMode) {
                if (count == 1) "1 folder" else "$count folders"
            } else {
                getString(R.string.items_count, count)
            }
        }
        // The dot follows the count label, so it appears only when the count is above zero.
        binding.filterDot.visibility = if (binding.toolbarCount.visibility == View.VISIBLE) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // The sort anchor is offered only on the history tab, where selectedCount picks received,
        // sent or all.
        binding.filterAnchor.visibility = if (tab == 0) View.VISIBLE else View.GONE
    }

    fun resetCountLabel() {
        binding.sendBar.selectedCount.text = "0"
        renderBottomBar()
    }

    /**
     * With no highlight and no queued items, the whole send area is hidden. With a highlight, the
     * action bar, its scrim and the highlighted size are shown. Otherwise the send bar shows the
     * total size of the queued items.
     */
    fun renderBottomBar() {
        val bar = binding.sendBar
        val hasPath = currentPath != null
        val items = getItemPaths()

        bar.sendWhenConnected.visibility =
            if (!hasPath && items.isEmpty()) View.GONE else View.VISIBLE
        bar.barActions.visibility = if (hasPath) View.VISIBLE else View.GONE
        bar.barSend.visibility = if (hasPath) View.GONE else View.VISIBLE
        bar.actionScrim.visibility = if (hasPath) View.VISIBLE else View.GONE

        if (hasPath) {
            // getSelectedPaths holds just the highlighted path here, so the label count is 1.
            bar.actionLabel.text = getString(R.string.selected_count, getSelectedPaths().size)
            showSizeIn(bar.tvActionSize, getSelectedPaths())
        } else {
            showSizeIn(bar.tvSelectedSize, items)
        }
    }

    /** Fills [textView] with the formatted total size of [paths], hiding it for empty/zero. */
    fun showSizeIn(textView: TextView, paths: List<String>) {
        // Cancelling first stops an older, slower computation from overwriting the newer result;
        // an empty list hides the view without starting a job.
        sizeJob?.cancel()
        if (paths.isEmpty()) {
            textView.visibility = View.GONE
            return
        }
        sizeJob = lifecycleScope.launch {
            // File sizes are read on the IO dispatcher, and the view is updated back on the
            // lifecycle scope's main thread.
            val bytes = withContext(Dispatchers.IO) { totalSize(paths) }
            // requireContext below would throw once the fragment is detached, so a result that
            // arrives late is dropped.
            if (!isAdded) return@launch
            // A total of zero, for example when every path is a directory or missing, hides the
            // view, although the text is still set.
            textView.visibility = if (bytes <= 0) View.GONE else View.VISIBLE
            textView.text = Formatter.formatShortFileSize(requireContext(), bytes)
        }
    }

    /**
     * The files queued for sending, copied from SelectionViewModel.liveSelection. resetSelection
     * sets it to null until the next emission, and prepareAndSend treats null and empty the same
     * way.
     */
    var items: ArrayList<FileMetaData>? = ArrayList()

    fun getItemPaths(): List<String> {
        val paths = mutableListOf<String>()
        // Items without a path are left out, so the result can be shorter than items.
        items?.forEach { item -> item.path?.let { paths.add(it) } }
        return paths
    }

    fun clearSelection() {
        // The selectedItem observer in onViewCreated then clears currentPath and redraws the
        // bottom bar.
        sharedModel?.selectedItem?.value = null
    }

    private fun onItemsLoaded(data: List<FileMetaData>?) {
        // A null emission becomes an empty list, and the data is copied into a new ArrayList
        // before the bottom bar is redrawn.
        items = ArrayList(data ?: emptyList())
        renderBottomBar()
    }

    /**
     * Returns whatever the chosen branch returns; the click listener ignores it.
     */
    fun toggleSearchBar(): Any {
        return if (binding.searchBar.visibility == View.VISIBLE) {
            hideSearchBar()
        } else {
            binding.searchBar.visibility = View.VISIBLE
            binding.searchInput.requestFocus()
        }
    }

    fun hideSearchBar() {
        binding.searchBar.visibility = View.GONE
        binding.searchInput.setText("")
        // Resetting the query brings every count and list back to the unfiltered state.
        sharedModel?.searchQuery?.value = ""
    }

    /**
     * The query is trimmed and matched as a case-insensitive substring. A blank query returns the
     * full size, and items with a null name never match a non-blank query.
     */
    fun <T> countMatching(items: List<T>, nameOf: (T) -> String?): Int {
        val query = (sharedModel?.searchQuery?.value ?: "").trim()
        if (query.isEmpty()) return items.size
        return items.count { nameOf(it)?.contains(query, ignoreCase = true) == true }
    }

    /**
     * An empty query accepts everything, including null names.
     */
    private fun matches(s: String?, query: String) = query.isEmpty() || s?.contains(query, ignoreCase = true) == true

    /**
     * Counts distinct parent folder names of the matching files. For example, /a/DCIM/x.jpg,
     * /b/DCIM/y.jpg and /a/Pics/z.jpg give {DCIM, Pics}, so 2; same-named folders in different
     * places count once. A path with no parent adds an empty-name entry, and an unknown category
     * counts 0.
     */
    fun countForCategory(category: String): Int {
        val query = (sharedModel?.searchQuery?.value ?: "").trim()
        val files = when (category) {
            "pdf" -> sharedModel?.pdfs?.value.orEmpty().filter { matches(it.name, query) }.mapNotNull { it.path }
            "docx" -> sharedModel?.docxFiles?.value.orEmpty().filter { matches(it.name, query) }.mapNotNull { it.path }
            "audio" -> sharedModel?.audios?.value.orEmpty().filter { matches(it.name, query) }.mapNotNull { it.path }
            "image" -> sharedModel?.images?.value.orEmpty().filter { matches(it.name, query) }.mapNotNull { it.path }
            "video" -> sharedModel?.videos?.value.orEmpty().filter { matches(it.name, query) }.mapNotNull { it.path }
            else -> emptyList()
        }
        return files.filter { it.isNotEmpty() }.map { File(it).parentFile?.name ?: "" }.toSet().size
    }

    /**
     * Mode 1 counts received files, 2 counts sent files, and anything else counts both lists
     * merged and deduplicated by path. Entries with a null path deduplicate by the entry itself.
     * The result is then filtered by the search query.
     */
    fun getSelectedCount(): Int {
        val received = sharedModel?.receivedFiles?.value.orEmpty()
        val sent = sharedModel?.sentFiles?.value.orEmpty()
        val mode = sharedModel?.selectedCount?.value ?: 0
        val all = when (mode) {
            1 -> received
            2 -> sent
            else -> (received + sent).distinctBy { it.path ?: it }
        }
        return countMatching(all) { it.name }
    }

    /**
     * Builds a new popup on each call and marks the row whose mode equals the current
     * selectedCount. Tapping a row applies that mode at once and closes the popup.
     */
    fun showSortPopup() {
        if (activity == null) return
        val popupBinding = PopupSortBinding.inflate(layoutInflater)
        val w = resources.getDimensionPixelSize(R.dimen.sort_popup_width)
        val popup = PopupWindow(popupBinding.root, w, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.elevation = 14f
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val active = sharedModel?.selectedCount?.value ?: 0
        val rows = listOf(
            Triple(0, popupBinding.sortRow0, popupBinding.sortCheck0),
            Triple(1, popupBinding.sortRow1, popupBinding.sortCheck1),
            Triple(2, popupBinding.sortRow2, popupBinding.sortCheck2)
        )
        val labels = listOf(popupBinding.sortLabel0, popupBinding.sortLabel1, popupBinding.sortLabel2)
        val icons = listOf(popupBinding.sortIcon0, popupBinding.sortIcon1, popupBinding.sortIcon2)

        for ((idx, entry) in rows.withIndex()) {
            val (mode, row, check) = entry
            val isActive = mode == active
            // Resource 0 removes the background from rows that are not active.
            row.setBackgroundResource(if (isActive) R.drawable.bg_popup_row_selected else 0)
            check.visibility = if (isActive) View.VISIBLE else View.INVISIBLE
            val tint = requireContext().resolveThemeColor(if (isActive) R.attr.colorOnAccent else R.attr.colorTextPrimary)
            labels[idx].setTextColor(tint)
            icons[idx].setColorFilter(tint)
            row.setOnClickListener { onSortOptionClicked(mode, popup) }
        }
        // Drops the popup six dp below the sort anchor.
        popup.showAsDropDown(binding.filterAnchor, 0, (6 * resources.displayMetrics.density).toInt())
    }

    /**
     * Writing selectedCount also fires its observer in onViewCreated, which sets the same label
     * again and recounts the toolbar.
     */
    private fun onSortOptionClicked(mode: Int, popup: PopupWindow) {
        sharedModel?.selectedCount?.value = mode
        binding.sortLabel.setText(
            when (mode) {
                1 -> R.string.filter_received
                2 -> R.string.filter_sent
                else -> R.string.filter_all
            }
        )
        popup.dismiss()
    }

    /**
     * Row taps change only the local active value and recolour the rows. selectedIndex is written
     * only by Apply, so closing the popup any other way discards the choice.
     */
    fun showFilterPopup() {
        if (activity == null) return
        val popupBinding = PopupFilterBinding.inflate(layoutInflater)
        val dm = resources.displayMetrics
        // The width is capped at 90% of the screen: a 360px dimension on a 320px-wide screen gives
        // 288px.
        val w = min(resources.getDimensionPixelSize(R.dimen.filter_popup_width), (dm.widthPixels * 0.9f).toInt())
        val popup = PopupWindow(popupBinding.root, w, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.bg_popup))
        popup.elevation = resources.getDimensionPixelSize(R.dimen.popup_elevation).toFloat()

        var active = sharedModel?.selectedIndex?.value ?: 0
        val rows = listOf(
            Pair(0, Triple(popupBinding.filterRow0, popupBinding.filterLabel0, Pair(popupBinding.filterIcon0, popupBinding.filterCheck0))),
            Pair(1, Triple(popupBinding.filterRow1, popupBinding.filterLabel1, Pair(popupBinding.filterIcon1, popupBinding.filterCheck1))),
            Pair(2, Triple(popupBinding.filterRow2, popupBinding.filterLabel2, Pair(popupBinding.filterIcon2, popupBinding.filterCheck2)))
        )
        for ((mode, tr) in rows) {
            tr.first.setOnClickListener {
                active = mode
                updateFilterColors(rows, active)
            }
        }
        popupBinding.applyButton.setOnClickListener {
            sharedModel?.selectedIndex?.value = active
            popup.dismiss()
        }
        updateFilterColors(rows, active)
        // An x offset of button width minus popup width lines up the popup's right edge with the
        // button's right edge, shifting it left when the popup is wider.
        popup.showAsDropDown(binding.filterButton, binding.filterButton.width - w, (6 * dm.density).toInt())
    }

    private fun updateFilterColors(
        rows: List<Pair<Int, Triple<LinearLayout, TextView, Pair<ImageView, ImageView>>>>,
        active: Int
    ) {
        for ((mode, tr) in rows) {
            val isActive = mode == active
            val color = requireContext().resolveThemeColor(if (isActive) R.attr.colorTextPrimary else R.attr.colorTextSecondary)
            tr.second.setTextColor(color)
            tr.third.first.setColorFilter(color)
            tr.third.second.visibility = if (isActive) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Each argument flag can only switch its field on, and a missing key leaves it off. The shared
     * model is taken from the activity so that the pages see the same instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments?.getBoolean("connect_to_computer", false) == true) connectToComputer = true
        if (arguments?.getBoolean("showHistory", false) == true) showHistory = true
        if (arguments?.getBoolean("FOR_IMAGES", false) == true) forImages = true
        if (arguments?.getBoolean("FOR_AUDIOS", false) == true) forAudios = true
        if (arguments?.getBoolean("FOR_PDFS", false) == true) forPdfs = true
        if (arguments?.getBoolean("FOR_VIDEOS", false) == true) forVideos = true
        if (arguments?.getBoolean("FOR_APKS", false) == true) forApks = true
        activity?.let { sharedModel = ViewModelProvider(it).get(MediaPickerViewModel::class.java) }
    }

    /**
     * Always the same lazily inflated root; see binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onResume() {
        super.onResume()
        // Covers a file action that had not reported completion when the fragment paused. The flag
        // is lowered before refreshing so the refresh runs once.
        if (pendingRefresh) {
            pendingRefresh = false
            refreshList(structureChanged = true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.backButton.setOnClickListener { activity?.onBackPressed() }
        binding.searchToggleButton.setOnClickListener { toggleSearchBar() }
        binding.filterButton.setOnClickListener { showFilterPopup() }
        binding.closeSearchButton.setOnClickListener { hideSearchBar() }
        // Every keystroke writes the raw text into searchQuery, whose observer recounts the
        // toolbar.
        if (!listenersAttached) binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                sharedModel?.searchQuery?.value = s?.toString() ?: ""
            }
        })
        binding.filterAnchor.setOnClickListener { showSortPopup() }
        binding.sendBar.sendHolder.visibility = View.VISIBLE

        binding.sendBar.shareButton.setOnClickListener {
            // Shares the highlighted path and then drops the highlight.
            FileActions.shareFiles(requireContext(), getSelectedPaths())
            clearSelection()
        }

        binding.sendBar.moveButton.setOnClickListener {
            val paths = getSelectedPaths()
            // The dispatcher is tried first. If it does not start, directory access is requested
            // for the first path so the move can continue once a folder is picked.
            val dispatched = runFileAction("move", paths)
            if (!dispatched) {
                paths.firstOrNull()?.let { FileActions.requestMiniUploadDirectoryAccess(requireContext(), it) }
                clearSelection()
            }
        }

        binding.sendBar.deleteButton.setOnClickListener {
            val paths = getSelectedPaths()
            val dispatched = runFileAction("delete", paths)
            if (!dispatched) {
                // Used when no dispatched delete started. After confirmation, the selection is
                // cleared and the lists reloaded only if the fragment is still attached.
                FileActions.confirmDelete(requireContext(), paths) {
                    if (isAdded) {
                        clearSelection()
                        refreshList(structureChanged = true)
                    }
                }
            }
        }

        // Only the first highlighted path is used. The three lambdas handle the first menu entry
        // (resolve metadata and pass it to viewModel.select), compress and lock, and the last two
        // toast when their action cannot start.
        binding.sendBar.moreButton.setOnClickListener { anchor ->
            val path = getSelectedPaths().firstOrNull() ?: return@setOnClickListener
            FileActions.showPopupMenu(
                anchor,
                {
                    clearSelection()
                    // Folder mode passes 6 instead of the tab index. If nothing resolves, a
                    // FileMetaData is built from the path and its file name.
                    val meta = sharedModel?.resolveMetaData(path, if (folderMode) 6 else currentTab)
                        ?: FileMetaData(path, File(path).name, null, null, null)
                    viewModel?.select(meta)
                },
                { runActionOrToast("compress", path, R.string.compress_unavailable) },
                { runActionOrToast("lock", path, R.string.lock_unavailable) }
            )
        }

        binding.sendBar.actionScrim.setOnClickListener { clearSelection() }

        sharedModel?.selectedItem?.observe(viewLifecycleOwner) { selected ->
            currentPath = selected
            // Each page is told about the new highlight before the bottom bar is redrawn.
            FileActions.refreshActivation(binding.sendBar.viewPager, selected)
            renderBottomBar()
        }

        if (activity != null) {
            // The adapter gets one page per tab entry, matching the chip indices.
            pagerAdapter = TabPagerAdapter(childFragmentManager, tabs.size)
            binding.sendBar.viewPager.adapter = pagerAdapter
        }

        if (!listenersAttached) binding.sendBar.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // A swipe always lands in item mode and drops the highlight, then runs the same
            // refresh sequence as selectTab.
            override fun onPageSelected(position: Int) {
                currentTab = position
                folderMode = false
                clearSelection()
                updateViewMode()
                rebuildTabs()
                updateToolbar(position)
                scrollTabIntoView(position)
            }
        })
        // Set after both guarded listeners, so later view creations skip them.
        listenersAttached = true

        // The first matching flag wins, so showHistory together with forImages opens history (0).
        // No flag maps to the documents tab, forApks is not checked, and the fallback is videos
        // (1).
        val initialTab = when {
            showHistory -> 0
            forVideos -> 1
            forPdfs -> 2
            forImages -> 4
            forAudios -> 5
            else -> 1
        }

        selectTab(initialTab)

        // A change in any of these lists recounts the toolbar for the current tab.
        listOf(
            sharedModel?.videos,
            sharedModel?.images,
            sharedModel?.pdfs,
            sharedModel?.docxFiles,
            sharedModel?.audios,
            sharedModel?.sentFiles,
            sharedModel?.receivedFiles
        ).forEach { live ->
            live?.observe(viewLifecycleOwner, Observer<Any?> { updateToolbar(currentTab) })
        }
        sharedModel?.searchQuery?.observe(viewLifecycleOwner) { updateToolbar(currentTab) }
        // Filter changes from the filter popup also recount the toolbar.
        sharedModel?.selectedIndex?.observe(viewLifecycleOwner) { updateToolbar(currentTab) }

        // Keeps the sort label in sync with the selected mode
        sharedModel?.selectedCount?.observe(viewLifecycleOwner) { count ->
            binding.sortLabel.setText(
                when (count) {
                    1 -> R.string.filter_received
                    2 -> R.string.filter_sent
                    else -> R.string.filter_all
                }
            )
            updateToolbar(currentTab)
        }

        if (activity != null) {
            // Fetched before its liveSelection is observed; when detached it stays null and the
            // observation below is skipped.
            viewModel = ViewModelProvider(requireActivity()).get(SelectionViewModel::class.java)
        }

        viewModel?.liveSelection?.observe(viewLifecycleOwner) { list -> onItemsLoaded(list) }

        // Starts every list load and empties the send queue as soon as the view exists.
        resetSelection()

        binding.sendBar.sendButton.setOnClickListener {
            if (activity != null) {
                // An interstitial is preloaded only when the placeholder setting is off and none
                // is already loaded. Sending starts either way.
                if (!RemoteConfigUtils.isPlaceholderEnabled(requireActivity())
                    && InterstitialManager.getOrCreateInstance().interstitialAd == null) {
                    loadInterstitialAd(
                        requireActivity(),
                        RemoteConfigUtils.getShareOnInterstitialId(requireActivity()),
                        null
                    )
                }
            }
            startSending()
        }
    }

    /** Total size in bytes of [paths] (files only, skips missing). */
    private fun totalSize(paths: List<String>): Long {
        // Only regular files count, and directories or missing paths add nothing. For example,
        // files of 1,500 and 2,500 bytes give 4,000.
        var total = 0L
        for (p in paths) {
            val f = File(p)
            if (f.isFile) total += f.length()
        }
        return total
    }

    /**
     * Reloads every category, including apps and shared files, and empties the send queue. items
     * becomes null until liveSelection emits again.
     */
    fun resetSelection() {
        binding.sendBar.selectedCount.text = "0"
        sharedModel?.loadSharedFiles()
        sharedModel?.loadVideos()
        sharedModel?.loadAudios()
        sharedModel?.loadApps()
        sharedModel?.loadImages()
        sharedModel?.loadDocxFiles()
        sharedModel?.loadPdfs()
        viewModel?.clearSelection()
        items = null
    }

    // ── Send / move / permissions ────────────────────────────────────────────

    private fun startSending() {
        // Connecting to a computer skips the permission and location steps and goes straight to
        // building the tasks.
        if (connectToComputer) {
            prepareAndSend()
        } else {
            bottomHelper.requestPermissionsThen { ensureLocationAndSend() }
        }
    }

    fun ensureLocationAndSend() {
        (activity as? MainActivity)?.setNavigationVisible(false)
        val lm = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        // An exception while reading the provider state is treated as GPS off.
        val gpsOn = try { lm?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true } catch (e: Exception) { false }

        if (gpsOn) prepareAndSend()
        else {
            AlertDialog.Builder(context)
                .setMessage(R.string.enable_location_message)
                .setPositiveButton(R.string.open_settings) { _, _ ->
                    startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 500)
                }
                .setNegativeButton(R.string.cancel) { _, _ -> }
                .show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from the location settings screen triggers a new check, whatever the result
        // code.
        if (requestCode == 500) checkLocationEnabled()
        // A destination folder was picked for a pending move.
        if (requestCode == 4032 && resultCode == Activity.RESULT_OK) {
            val tree = data?.data
            val source = FileActions.consumePendingMiniUploadPath()
            if (tree != null && source != null) {
                // Only the single pending source path is moved. If the tree or the source is
                // missing, nothing happens.
                movePathsInto(tree, listOf(source))
            }
        }
    }

    /**
     * Unlike ensureLocationAndSend, it shows no dialog. If GPS is still off, or reading it throws,
     * it returns silently.
     */
    fun checkLocationEnabled() {
        val lm = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        if (lm != null) {
            val gpsOn = try { lm.isProviderEnabled(LocationManager.GPS_PROVIDER) } catch (e: Exception) { return }
            if (gpsOn) prepareAndSend()
        }
    }

    /**
     * The count label is reset straight away on the main thread. Both view models are then cleared
     * from a coroutine on the IO dispatcher.
     */
    fun unSelectAll() {
        resetCountLabel()
        lifecycleScope.launch(Dispatchers.IO) {
            sharedModel?.clearSelections()
            viewModel?.clearSelection()
        }
    }

    /**
     * With a highlight present, clearing it redraws the bottom bar through the selectedItem
     * observer. Otherwise the bar is redrawn directly.
     */
    fun updateSelectedCount(num: Int) {
        binding.sendBar.selectedCount.text = num.toString()

        if (currentPath != null) {
            clearSelection()
        } else {
            renderBottomBar()
        }
    }

    // ── File-action helpers ──────────────────────────────────────────────────

    /** Moves [paths] into the folder at [treeUri] off the main thread, then reloads the lists. */
    fun movePathsInto(treeUri: Uri, paths: List<String>) {
        // Nothing runs for an empty list or a detached fragment. The resolver is taken before
        // launching so the IO block does not touch the fragment.
        if (paths.isEmpty() || activity == null) return
        val resolver = requireContext().contentResolver
        lifecycleScope.launch {
            withContext(Dispatchers.IO) { moveFiles(treeUri, paths, resolver) }
            // Runs on the main thread after every copy attempt has finished, reloading the lists
            // and clearing selections.
            refreshList(structureChanged = true)
        }
    }

    /** Copies each file into the picked folder and removes the source once the copy succeeded. */
    private fun moveFiles(treeUri: Uri, paths: List<String>, resolver: ContentResolver) {
        // Resolves the picked tree to its root document. If that fails, the whole move is
        // abandoned and every source is left in place.
        val parent = runCatching {
            DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri))
        }.getOrNull() ?: return
        for (path in paths) {
            val source = File(path)
            // Directories and missing paths are skipped.
            if (!source.isFile) continue
            runCatching {
                val target = DocumentsContract.createDocument(resolver, parent, "application/octet-stream", source.name)
                // copied is true only when a document was created, its output stream opened and
                // copyTo returned. Any exception inside runCatching leaves the source in place, so
                // a source is deleted only after its copy finished.
                val copied = target != null && resolver.openOutputStream(target)?.use { out ->
                    source.inputStream().use { input -> input.copyTo(out) }
                } != null
                if (copied) source.delete()
            }
        }
    }

    /**
     * Runs a multi-file op through [FileActionDispatcher]. Clears the selection
     * once it has started and refreshes the visible lists when the op reports completion.
     * Returns `false` if the action couldn't start.
     */
    fun runFileAction(action: String, paths: List<String>): Boolean {
        // Raised before dispatching so that a completion arriving while the fragment is paused
        // still leaves onResume to refresh.
        pendingRefresh = true
        val started = FileActionDispatcher.dispatch(activity, action, paths) {
            pendingRefresh = false
            if (isAdded) refreshList(structureChanged = true)
        }
        // On success the highlight is cleared. If the action never started, the flag is lowered
        // again so onResume does not refresh for nothing.
        if (started) clearSelection() else pendingRefresh = false
        return started
    }

    fun runActionOrToast(action: String, path: String, labelRes: Int) {
        // A single-path action that fails to start shows the given message instead.
        if (!runFileAction(action, listOf(path))) {
            Toast.makeText(requireContext(), getString(labelRes), Toast.LENGTH_SHORT).show()
        }
    }

    fun refreshList(structureChanged: Boolean) {
        // A structural change reloads every list and empties the queue first; selections are
        // cleared in every case.
        if (structureChanged) resetSelection()
        unSelectAll()
    }

    // ── Misc ────────────────────────────────────────────────────────

    fun prepareAndSend() {
        // Null and empty are handled alike: a custom-view toast asks the user to select files and
        // nothing is sent.
        if (items == null || items?.size == 0) {
            val layout = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null)
            val txt = layout.findViewById<TextView>(R.id.toast_text)
            txt.text = getString(R.string.select_files_first)
            val toast = Toast(context)
            toast.duration = Toast.LENGTH_SHORT
            toast.view = layout
            toast.show()
            return
        }

        if (connectToComputer) {
            val tasks = ArrayList<TaskDataClass>()
            // One key is shared by every task built in this call, so the receiver can group them
            // as one batch.
            val groupKey = "group_" + Math.random()

            for (d in items.orEmpty()) {
                val path = d.path ?: continue
                val nm = d.name ?: File(path).name
                // Each task gets its own random string as an id.
                val idx = Math.random().toString()

                // A failure while reading the length counts as 0 bytes, so the size is formatted
                // from 0.
                val fileSize = runCatching { File(path).length() }.getOrDefault(0L)
                val formatted = FileSizeFormatter.formatSize(fileSize, 1)

                if (d.type == "apk") {
                    val ico = d.icon
                    // A BitmapDrawable gives its bitmap directly. Other drawables are drawn into
                    // an ARGB_8888 bitmap at their intrinsic size. Drawables without a positive
                    // intrinsic size, or a failed draw, give null.
                    val bmp = when {
                        ico is BitmapDrawable -> ico.bitmap
                        ico != null && ico.intrinsicWidth > 0 && ico.intrinsicHeight > 0 ->
                            kotlin.runCatching {
                                Bitmap.createBitmap(
                                    ico.intrinsicWidth,
                                    ico.intrinsicHeight,
                                    Bitmap.Config.ARGB_8888
                                ).also { bitmap ->
                                    val canvas = Canvas(bitmap)
                                    ico.setBounds(0, 0, canvas.width, canvas.height)
                                    ico.draw(canvas)
                                }
                            }.getOrNull()
                        else -> null
                    }
                    // Only the bitmap differs from the non-apk branch. Each task starts with "0B"
                    // and the fixed flags shown here.
                    tasks.add(TaskDataClass(nm, path, formatted, true, false, d.type, d.uri, bmp, idx, "0B", groupKey, fileSize, false, false))
                } else {
                    tasks.add(TaskDataClass(nm, path, formatted, true, false, d.type, d.uri, null, idx, "0B", groupKey, fileSize, false, false))
                }
            }
            // The whole batch is handed over at once; items without a path were skipped.
            callback?.invoke(tasks)
        } else {
            if (activity == null) {
                return
            } else {
                // With the placeholder setting off, the listener is called at once. With it on,
                // the listener waits until the frequency-limited interstitial flow calls back.
                if (!RemoteConfigUtils.isPlaceholderEnabled(requireActivity())) {
                    onAdDismissed()
                } else {
                    AdDisplayController.showInterstitialWithFrequency(requireActivity()) {
                        onAdDismissed()
                    }
                }
            }
        }
    }

    private fun onAdDismissed() {
        listener?.onSendClicked()
    }
}
