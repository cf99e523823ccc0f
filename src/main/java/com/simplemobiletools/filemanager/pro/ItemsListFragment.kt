/*
 * Runs one file list from its arguments to its rows. onCreate reads the id, path, document MIME
 * and tab; onViewCreated then either opens a device folder or loads a category. Both routes end in
 * applySorting, which passes sorted rows on to sortCurrentItemsApply. storedItems holds the last
 * loaded set, and later sorts, hidden-file toggles, in-folder searches and reloads start from it.
 * addItems builds the adapter or feeds it rows, going through a FileTreeBuilder in tree mode,
 * while selection actions run against mainAdapter on lifecycleScope.
 */
package com.simplemobiletools.filemanager.pro

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.data.TrashItem
import app.data.freeBinFile
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.resources.ThemeUtils
import com.simplemobiletools.commons.ActivityListener
import com.simplemobiletools.commons.CommonsCallback
import com.simplemobiletools.commons.CustomViewPager
import com.simplemobiletools.commons.DatabaseforTrash
import com.simplemobiletools.commons.DeleteFolderDialog
import com.simplemobiletools.commons.FileDataClass
import com.simplemobiletools.commons.FileDirItem
import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity
import com.simplemobiletools.filemanager.pro.adapters.*
import com.simplemobiletools.filemanager.pro.databinding.FragmentItemsListBinding
import com.simplemobiletools.filemanager.pro.extensions.config
import com.simplemobiletools.filemanager.pro.extensions.tryOpenPathIntent
import com.simplemobiletools.filemanager.pro.helpers.DataViewModel
import com.simplemobiletools.filemanager.pro.helpers.FileTreeBuilder
import com.simplemobiletools.filemanager.pro.notification.FetchRecentVideoOrPhoto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FilenameFilter
import kotlin.jvm.internal.Ref

/**
 * One list of files: a browsed folder (id 0), a category by id (1 photos, 2 videos, 3 audio, 5 apk, 6 zip,
 * 7 documents, 8 downloads, 98 pdf, 101..107 their hidden files, 196 apps), the items handed in (12), the
 * newly added files (16), large files (22) or screenshots (267). List, grid or tree; sorted, searched and acted on.
 */
class ItemsListFragment : Fragment() {
    /**
     * Set in onCreateView; the view helpers check isInitialized first because the host can call
     * them before the view exists.
     */
    lateinit var binding: FragmentItemsListBinding
    var listener: ActivityListener? = null
    var listenerUpdate: CommonsCallback? = null
    var listenerWidgetRecent: FetchRecentVideoOrPhoto.OnRecentDataFetched? = null
    var fileFilter: FilenameFilter? = null
    var savedStatus = false
    var statusType: Int? = -1
    var title: String? = null
    var disableViewPagerFrag: CustomViewPager.PagingController? = null
    var gridLayout = false
    var treeLayout = false
    /**
     * The list id from the idExtra argument: 0 when the key is absent, null when there are no
     * arguments; browsing and itemClicked branch on it.
     */
    var folderClicked: Int? = 0
    var currentPath = ""
    var from_view_all = false
    var recentNotification = false
    var comingFromFixedFoldersAddActivity = false
    var showHidInternal = false
    var searchClicked = false
    var isLargeVideoFragment = false
    var largeVideoView: View? = null
    /**
     * Null until addItems first builds one; applyViewMode clears it so the next addItems builds a
     * fresh adapter for the new layout.
     */
    var mainAdapter: ItemsListAdapter? = null
    var model: DataViewModel? = null
    var dialog: Dialog? = null
    var list = ArrayList<ListItem>()
    /**
     * The full set last loaded, hidden files included; sorting, showing hidden files and in-folder
     * search all start from it.
     */
    var storedItems = ArrayList<ListItem>()
    var storedItemsSecond = ArrayList<ListItem>()
    var hiddenList = ArrayList<ListItem>()
    var itemsToSort = ArrayList<ListItem>()
    var itemsToSortSecond = ArrayList<ListItem>()
    /**
     * -1 until a load reads a sort; applyShowHidden falls back to 1 (newest first) for any value
     * outside 1..6.
     */
    var sortByValue = -1
    var firstTimeSorting = false
    var showHidden = false
    var showHiddenItems = false
    var canExitFromHashMap = true
    var openedHashMapFolderPath: String? = null
    var lastSearchedText = ""
    var skipItemUpdating = false
    /**
     * Set by applySorting and consumed once by onAdapterReady, which scrolls to the top if it is
     * true and then clears it.
     */
    var scrollToTopOnNextRender = false
    var isCategoryChipListShown = false
    var currentFolderHeader = ""
    var internal_Storage_Path: String? = null
    var external_Storage_Path: String? = null
    /**
     * Incremented before each breadcrumb animation, and that animation's number is handed to its
     * end listener.
     */
    var breadcrumbAnimationGeneration = 0
    var adapterForPath: RecyclerView.Adapter<*>? = null
    /**
     * From the docMime argument; when set, category 7 queries only this MIME type instead of the
     * whole document list.
     */
    private var trustedDocMime: String? = null
    /**
     * From the tab argument, -1 when absent; for id 196, tab 2 lists APK files, tab 1 system apps
     * and any other value the other apps.
     */
    private var tabPosition = -1
    /**
     * Holds the tree mode state (roots, expanded folders and their loaded children) across
     * refreshes.
     */
    private val treeBuilder = FileTreeBuilder()

    companion object {
        // Any id outside this set that comes with an absolute path browses a folder. For example,
        // id 9 is not listed, so with the internal storage path it browses, while id 14 with no
        // path matches neither test and goes to itemClicked.
        private val CATEGORY_IDS = setOf(1, 2, 3, 5, 6, 7, 8, 12, 16, 22, 98, 196, 267) + (101..107)

        @JvmStatic
        fun newInstance(id: Int, path: String, trustedDocMime: String? = null, pathEmptyCheck: Int = -1) =
            ItemsListFragment().apply {
                // Arguments survive the fragment being recreated, so onCreate rebuilds its state
                // from them; pathEmptyCheck travels under the tab key.
                arguments = Bundle().apply { putInt("idExtra", id); putString("Path", path); putString("docMime", trustedDocMime); putInt("tab", pathEmptyCheck) }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        folderClicked = arguments?.getInt("idExtra")
        currentPath = arguments?.getString("Path") ?: ""
        trustedDocMime = arguments?.getString("docMime")
        tabPosition = arguments?.getInt("tab", -1) ?: -1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentItemsListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so the data it holds, such as the screenshots, is shared with
        // the host and its other fragments.
        model = ViewModelProvider(requireActivity())[DataViewModel::class.java]
        internal_Storage_Path = requireContext().config.internalStoragePath
        external_Storage_Path = requireContext().config.sdCardPath
        // A storage card's browse (9 internal storage, 10 SD card) comes with an empty path: the card's root.
        if (currentPath.isEmpty()) currentPath = when (folderClicked) { 9 -> internal_Storage_Path!!; 10 -> external_Storage_Path!!; else -> "" }
        isLargeVideoFragment = folderClicked == 22
        // The hidden-file setting is read before the first load because both routes filter on
        // showHiddenItems.
        lifecycleScope.launch {
            showHiddenItems = isShowHiddenEnabled()
            showHidden = showHiddenItems
            setLayoutManager()
            // For id 9 the path was just set to internal storage, which starts with "/", so this
            // branch is taken; id 0 with no path opens internal storage.
            if (browsing) openPath(currentPath.ifEmpty { internal_Storage_Path!! })
            else itemClicked(folderClicked)
        }
    }

    // A folder of the device rather than a category: id 0, or an id with no category of its own and a path.
    private val browsing get() = folderClicked == 0 || folderClicked !in CATEGORY_IDS && currentPath.startsWith("/")

    private fun setLayoutManager() {
        // Three columns in grid mode; tree mode also uses the linear manager.
        binding.itemListRv.layoutManager = if (gridLayout) GridLayoutManager(context, 3) else LinearLayoutManager(context)
    }

    // ---- loading ----

    /** Opens a folder of the device: its items, sorted by the folder's sort, and the breadcrumb. */
    fun openPath(path: String) {
        // A call after the fragment is detached does nothing; requireContext inside the load would
        // throw otherwise.
        if (!isAdded) return
        // Example for the back path below: with [/s, /s/a, /s/a/b], opening /s/a cuts it to [/s,
        // /s/a], while opening /s/c appends it.
        currentPath = path
        // The host's back path: a folder already on it (a breadcrumb tap, a back) drops the folders after it.
        (activity as? FileManagerMainActivity)?.pathList?.let { l -> l.indexOf(path).let { if (it < 0) l.add(path) else l.subList(it + 1, l.size).clear() } }
        lifecycleScope.launch {
            hideMainActionBar()
            showHiddenItems = isShowHiddenEnabled()
            // listFiles gives null for a missing or unreadable folder, which shows as an empty
            // list; fileFilter, when set, limits the names listed.
            val all = withContext(Dispatchers.IO) { File(path).listFiles(fileFilter)?.map { it.toListItem() } ?: emptyList() }
            storedItems = ArrayList(all)
            storedItemsSecond = ArrayList(all)
            hiddenList = ArrayList(all)
            list = ArrayList(all)
            // Each folder keeps its own sort in config, looked up by its path.
            sortByValue = requireContext().config.getFolderSorting(path)
            applySorting(sortByValue, ArrayList(all), true)
            renderBreadcrumbSafely()
        }
    }

    /** Loads the items of a category id (see the class comment). */
    suspend fun itemClicked(id: Int?) {
        val ctx = context ?: return
        // 12 shows whatever the host put in list through setArrayList; 16 is loaded by
        // NewlyAddedFilesLoader, and neither re-reads the hidden setting below.
        if (id == 12) return setArrayList(list)
        if (id == 16) return NewlyAddedFilesLoader(ArrayList(), this).run()
        showHiddenItems = ShowHiddenSettingCheck(ctx).run()
        if (id == 267) {
            // Results arrive through screenShotsObserver, registered on the view lifecycle so it
            // stops when the view is destroyed.
            model?.screenShots?.observe(viewLifecycleOwner, screenShotsObserver)
            model?.fetchScreenShots(ctx.applicationContext)
            return
        }
        // A null id loads as 0, which loadCategory turns into an empty list.
        val all = withContext(Dispatchers.IO) { loadCategory(id ?: 0) }
        // Large files are handed over for tracking before they are shown.
        if (id == 22) trackLargeFileDetected(ArrayList(all), ctx.applicationContext)
        showLoaded(all)
    }

    // The screenshots (267) come from the view model.
    private val screenShotsObserver = ItemsListFragmentSamObserver { shots ->
        val paths = (shots as? List<*>)?.mapNotNull { (it as? FileDataClass)?.path } ?: emptyList()
        // Rows are built off the main thread; a path whose file is gone still becomes a row, with
        // length and date 0.
        lifecycleScope.launch { showLoaded(withContext(Dispatchers.IO) { paths.map { File(it).toListItem() } }) }
    }

    private suspend fun showLoaded(all: List<ListItem>) {
        storedItems = ArrayList(all)
        storedItemsSecond = ArrayList(all)
        hiddenList = ArrayList(all)
        list = ArrayList(all)
        // Categories use the sort stored under an empty path, not a per-folder one.
        sortByValue = DefaultFolderSortLookup(this).run()
        applySorting(sortByValue, ArrayList(all), true)
    }

    private fun loadCategory(id: Int): List<ListItem> {
        // Without an internal storage path, no category can load.
        val root = internal_Storage_Path ?: return emptyList()
        val docs = listOf("application/pdf", "application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "text/plain",
            "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation")
        return when {
            id == 196 -> if (tabPosition == 2) query(MediaStore.Files.FileColumns.DATA + " LIKE ?", arrayOf("%.apk")) else apps(tabPosition == 1)
            // Hidden categories walk all of internal storage and keep files with a dot name or dot
            // folder anywhere in the path, for example a file under /.thumbs/; hiddenType then
            // matches the kind.
            id in 101..107 -> File(root).walkTopDown().filter { it.isFile && it.path.contains("/.") && hiddenType(id, it, docs) }.map { it.toListItem() }.toList()
            id == 1 -> query(MediaStore.Files.FileColumns.MEDIA_TYPE + "=?", arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString()))
            id == 2 -> query(MediaStore.Files.FileColumns.MEDIA_TYPE + "=?", arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()))
            id == 3 -> query(MediaStore.Files.FileColumns.MEDIA_TYPE + "=?", arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO.toString()))
            id == 5 -> query(MediaStore.Files.FileColumns.DATA + " LIKE ?", arrayOf("%.apk"))
            id == 6 -> query(MediaStore.Files.FileColumns.DATA + " LIKE ?", arrayOf("%.zip"))
            // A given document MIME narrows 7 to that one type; otherwise the selection repeats
            // MIME_TYPE=? once per entry of docs, so its eight placeholders pair with the eight
            // arguments.
            id == 7 -> trustedDocMime?.let { query(MediaStore.Files.FileColumns.MIME_TYPE + "=?", arrayOf(it)) }
                ?: query(docs.joinToString(" OR ") { MediaStore.Files.FileColumns.MIME_TYPE + "=?" }, docs.toTypedArray())
            // The trailing % also takes in files in subfolders of Download.
            id == 8 -> query(MediaStore.Files.FileColumns.DATA + " LIKE ?", arrayOf("$root/Download/%"))
            id == 98 -> query(MediaStore.Files.FileColumns.MIME_TYPE + "=?", arrayOf("application/pdf"))
            // More than 100 MiB: 100 × 1024 × 1024 = 104857600 bytes.
            id == 22 -> query(MediaStore.Files.FileColumns.SIZE + ">?", arrayOf((100L * 1024 * 1024).toString()))
            else -> emptyList()
        }
    }

    private fun hiddenType(id: Int, f: File, docs: List<String>) = when (id) {
        // 101 videos, 102 images, 103 audio, 104 APK, 105 ZIP, 107 PDF; 106 and any other id use
        // the document list, and a file with an unknown extension matches no MIME test.
        102 -> f.mime().startsWith("image"); 101 -> f.mime().startsWith("video"); 103 -> f.mime().startsWith("audio")
        104 -> f.name.endsWith(".apk", true); 105 -> f.name.endsWith(".zip", true)
        107 -> f.mime() == "application/pdf"; else -> f.mime() in docs
    }

    private fun query(selection: String, args: Array<String>): List<ListItem> {
        val out = ArrayList<ListItem>()
        val cols = arrayOf(MediaStore.Files.FileColumns.DATA)
        // Only the DATA column is read; rows whose file no longer exists are dropped, and a null
        // cursor leaves the list empty.
        requireContext().contentResolver.query(MediaStore.Files.getContentUri("external"), cols, selection, args, null)?.use { c ->
            while (c.moveToNext()) c.getString(0)?.let { File(it) }?.takeIf { it.exists() }?.let { out.add(it.toListItem()) }
        }
        return out
    }

    /**
     * FLAG_SYSTEM splits the installed packages: true keeps only system apps, false only the
     * others. Each row points at the app's APK file and carries its label.
     */
    private fun apps(system: Boolean): List<ListItem> = requireContext().packageManager.getInstalledApplications(0)
        .filter { ((it.flags and ApplicationInfo.FLAG_SYSTEM) != 0) == system }
        .map { File(it.sourceDir).toListItem(it.loadLabel(requireContext().packageManager).toString()).apply { isSystemApp = system } }

    /**
     * Guessed from the extension alone; an unknown extension gives an empty string.
     */
    private fun File.mime() = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase()) ?: ""

    /**
     * A folder gets its child count from list(), 0 if unreadable, and size 0; a file gets 0
     * children and its length.
     */
    private fun File.toListItem(label: String = name) =
        ListItem(path, label, isDirectory, if (isDirectory) (list()?.size ?: 0) else 0, if (isDirectory) 0L else length(), lastModified()).apply { mimeType = mime() }

    /** Shows the items handed in by the host (folder 12: "view all"). */
    fun setArrayList(items: ArrayList<ListItem>) {
        // One list instance backs both list and storedItems, so removing a file from one also
        // removes it from the other.
        list = items
        storedItems = items
        if (isAdded) addItems(items, true)
    }

    fun widgetFetchRecentAgain() {
        lifecycleScope.launch { itemClicked(folderClicked) }
    }

    // ---- showing ----

    // Hidden below the list's own folder: a hidden folder that is opened (the statuses) shows its files.
    private fun isHiddenItem(it: ListItem) = it.name.startsWith(".") || it.path.removePrefix(currentPath).contains("/.")

    /** Shows [items]: hidden ones only while they are to be shown; a new adapter when none is set. */
    fun addItems(items: ArrayList<ListItem>, forceRefresh: Boolean) {
        if (!isAdded) return
        // The hidden categories 101..107 hold only hidden files, so they are never filtered.
        val shown = if (showHiddenItems || folderClicked in 101..107) items else ArrayList(items.filterNot { isHiddenItem(it) })
        // Tree mode applies only while browsing and not from view-all.
        val tree = treeLayout && treeModeAllowed()
        lifecycleScope.launch {
            if (tree) {
                treeBuilder.setRoots(shown)
                // Children of folders that are still expanded are loaded on the IO dispatcher and
                // put into the builder on the main thread, before the rows are flattened.
                withContext(Dispatchers.IO) { loadOpenFolders(treeBuilder.expandedFolders(), treeBuilder) }.forEach { (p, c) -> treeBuilder.replaceChildren(p, c) }
            }
            val rows = if (tree) treeBuilder.flatten() else shown
            // A new adapter is built when none exists, or when forced and the list has none
            // attached; otherwise only the rows change.
            if (mainAdapter == null || forceRefresh && binding.itemListRv.adapter == null) buildAndAttachAdapter(rows, folderClicked)
            else submitRows(rows)
            // An empty result shows the empty-state view in place of the list.
            if (rows.isEmpty()) showZrp() else hideZrp()
        }
    }

    fun submitRows(results: ArrayList<ListItem>, inFolderSearch: Boolean = false) {
        // Without an adapter, the rows go through addItems, which builds one and applies hidden
        // filtering.
        if (mainAdapter == null) return addItems(results, true)
        hideZrp()
        mainAdapter?.replaceLists(mainArrayList = results, filterArrayList = results)
        // In-folder search keeps the scroll position; other submissions may scroll to the top.
        if (!inFolderSearch) onAdapterReady()
    }

    fun onAdapterReady() {
        if (!::binding.isInitialized) return
        if (scrollToTopOnNextRender) binding.itemListRv.scrollToPosition(0)
        // Cleared even when no scroll was asked, so a request scrolls at most once.
        scrollToTopOnNextRender = false
    }

    // Ads never fill here, so only the rows are redrawn.
    fun fetchAdFrequencyAndNotify() {
        mainAdapter?.notifyDataSetChanged()
    }

    fun showZrp() {
        if (!::binding.isInitialized) return
        binding.zrpFile.visibility = View.VISIBLE
        binding.itemListRv.visibility = View.GONE
    }

    fun hideZrp() {
        if (!::binding.isInitialized) return
        binding.zrpFile.visibility = View.GONE
        binding.itemListRv.visibility = View.VISIBLE
    }

    fun hideOnlyZrp() {
        if (!::binding.isInitialized) return
        binding.zrpFile.visibility = View.GONE
    }

    fun hideSelectAllIcon() {
        if (!::binding.isInitialized) return
        binding.selectAllFolders.visibility = View.GONE
    }

    fun backOnLargeFragView() {
        if (!::binding.isInitialized) return
        largeVideoView = null
        // Leaving the large-file view brings the list back.
        binding.itemListRv.visibility = View.VISIBLE
    }

    // ---- breadcrumbs ----

    /** The segments of [currentPath] below internal storage; a tap opens that folder. */
    fun renderBreadcrumb() {
        val root = internal_Storage_Path ?: return
        val show = currentPath.startsWith(root) && browsing
        // Example: root /storage/emulated/0 and path /storage/emulated/0/DCIM/Camera give [root,
        // root/DCIM, root/DCIM/Camera], each a full path to open on tap.
        val parts = ArrayList<String>().apply { add(root); currentPath.removePrefix(root).split('/').filter { it.isNotEmpty() }.forEach { add(last() + "/" + it) } }
        val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(p: ViewGroup, t: Int) = object : RecyclerView.ViewHolder(TextView(p.context).apply { setPadding(16, 8, 16, 8) }) {}
            override fun getItemCount() = parts.size
            override fun onBindViewHolder(h: RecyclerView.ViewHolder, i: Int) {
                (h.itemView as TextView).text = if (i == 0) getString(R.string.internal_storage) + " >" else parts[i].substringAfterLast('/') + " >"
                h.itemView.setOnClickListener { openPath(parts[i]) }
            }
        }
        adapterForPath = adapter
        binding.breadcrumbRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.breadcrumbRv.adapter = adapter
        // Scrolls to the deepest segment so the current folder is in view.
        binding.breadcrumbRv.scrollToPosition(parts.size - 1)
        animateBreadcrumb(show)
    }

    private fun animateBreadcrumb(show: Boolean) {
        val c = binding.breadcrumbRvContainer
        // When the visibility already matches, no animation runs.
        if ((c.visibility == View.VISIBLE) == show) return
        // Measured without constraints to get the full height to grow to or shrink from; made
        // visible so a shrinking container stays drawn until the end.
        c.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val full = c.measuredHeight
        c.visibility = View.VISIBLE
        ValueAnimator.ofInt(if (show) 0 else full, if (show) full else 0).apply {
            addUpdateListener { c.layoutParams.height = it.animatedValue as Int; c.requestLayout() }
            addListener(BreadcrumbHeightAnimationListener(++breadcrumbAnimationGeneration, this@ItemsListFragment, c, show))
            duration = 200
        }.start()
    }

    fun settleBreadcrumbAnimation(container: View, show: Boolean) {
        // Back to wrap content after animating a fixed height, so later breadcrumb changes can
        // resize it; GONE when hidden so it takes no space.
        container.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        container.visibility = if (show) View.VISIBLE else View.GONE
    }

    // ---- view modes ----

    fun treeModeAllowed() = browsing && !from_view_all

    fun applyViewMode(mode: Int) {
        // Mode 1 is grid and 2 tree; any other value gives the list, and tree falls back to the
        // list where tree mode is not allowed.
        gridLayout = mode == 1
        treeLayout = mode == 2 && treeModeAllowed()
        if (!isAdded) return
        setLayoutManager()
        mainAdapter = null
        addItems(storedItems, true)
    }

    fun applySavedViewModeForContext() {
        // Reads the saved mode for this kind of list; nothing happens without a context.
        context?.let { applyViewMode(SavedViewModeLookup(it, treeModeAllowed()).run()) }
    }

    /** Tree mode: a folder row opens or closes in place. */
    private fun toggleTreeFolder(path: String) {
        // Children are fetched only when the builder reports that the folder needs loading;
        // otherwise it expands with what it already holds.
        if (treeBuilder.isExpanded(path)) treeBuilder.collapsePath(path)
        else treeBuilder.expand(path, if (treeBuilder.needsLoading(path)) fetchTreeChildren(treeBuilder, path) else null)
        refreshTreeRows()
    }

    fun refreshTreeRows() {
        // Only in tree mode; the current expansion state is flattened into the rows.
        if (treeLayout) mainAdapter?.replaceLists(mainArrayList = treeBuilder.flatten(), filterArrayList = treeBuilder.flatten())
    }

    // ---- sorting ----

    /** Sorts folders first, then by [sort]: 1 newest, 2 oldest, 3 name A-Z, 4 Z-A, 5 largest, 6 smallest. */
    suspend fun applySorting(sort: Int, items: ArrayList<ListItem>, scrollTop: Boolean = false) {
        // Example: sort 5 with a folder A and files of 3 MB and 9 MB gives A, 9 MB, 3 MB, as
        // folders always come first. Any value outside 2..6, including -1 and 1, sorts newest
        // first.
        val c: Comparator<ListItem> = when (sort) {
            2 -> compareBy { it.modified }; 3 -> compareBy(String.CASE_INSENSITIVE_ORDER) { it.name }
            4 -> compareByDescending(String.CASE_INSENSITIVE_ORDER) { it.name }; 5 -> compareByDescending { it.size }
            6 -> compareBy { it.size }; else -> compareByDescending { it.modified }
        }
        val sorted = withContext(Dispatchers.Default) { ArrayList(items.sortedWith(compareByDescending<ListItem> { it.isDirectory }.then(c))) }
        val hiddenSorted = ArrayList(sorted)
        // Both lists go on; sortCurrentItemsApply is told by the hidden setting which to show, and
        // 101..107 always show everything.
        val visible = ArrayList(sorted.filterNot { isHiddenItem(it) })
        scrollToTopOnNextRender = scrollTop
        withContext(Dispatchers.Main) { sortCurrentItemsApply(visible, hiddenSorted, showHiddenItems || folderClicked in 101..107) }
    }

    private fun sortBy(sort: Int, hiddenItemsShow: Boolean) {
        // Set before the sort starts, so that sort applies the new hidden setting.
        showHiddenItems = hiddenItemsShow
        sortByValue = sort
        // Sorts a copy, leaving storedItems in its load order.
        lifecycleScope.launch { applyFolderSortAndDismiss(sort, ArrayList(storedItems)) }
    }

    fun date_new_first_threedot(hiddenItemsShow: Boolean) = sortBy(1, hiddenItemsShow)
    fun date_old_first_threedot(hiddenItemsShow: Boolean) = sortBy(2, hiddenItemsShow)
    fun file_name_a_z_threedot(hiddenItemsShow: Boolean) = sortBy(3, hiddenItemsShow)
    fun file_name_z_a_threedot(hiddenItemsShow: Boolean) = sortBy(4, hiddenItemsShow)
    fun size_largest_first_threedot(hiddenItemsShow: Boolean) = sortBy(5, hiddenItemsShow)
    fun size_smallest_first_threedot(hiddenItemsShow: Boolean) = sortBy(6, hiddenItemsShow)

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    // ---- hidden items ----

    fun applyShowHidden(showHid: Boolean) {
        // A sortByValue outside 1..6, such as -1 before any load, re-sorts newest first.
        lifecycleScope.launch { applyHiddenSettingAndSort(showHid, if (sortByValue in 1..6) sortByValue else 1, ArrayList(storedItems)) }
    }

    fun openHashmapFolders() {
        // Re-applies the current hidden setting, which re-sorts and redraws the list.
        applyShowHidden(showHiddenItems)
    }

    // ---- search ----

    fun searchOpened() {
        searchClicked = true
    }

    fun searchClosed() {
        searchClicked = false
        searchTextIsEmpty()
    }

    /** Filters the items of this list by name; late results of an older text are dropped. */
    fun searchInFolder(text: String) {
        lastSearchedText = text
        // An empty text restores the full list without searching.
        if (text.isEmpty()) return searchTextIsEmpty()
        lifecycleScope.launch {
            val found = Ref.ObjectRef<ArrayList<ListItem>>()
            // A case-insensitive name match over the loaded items only, not their subfolders,
            // following the hidden setting.
            found.element = withContext(Dispatchers.Default) { ArrayList(storedItems.filter { it.name.contains(text, true) && (showHiddenItems || !isHiddenItem(it)) }) }
            SearchInFolderUpdate(text, this@ItemsListFragment, found).execute()
        }
    }

    /** Searches the whole storage (the index FileScanWorker keeps) by name. */
    fun searchDataChanged(text: String) {
        lastSearchedText = text
        val ctx = context?.applicationContext ?: return
        lifecycleScope.launch {
            val found = Ref.ObjectRef<ArrayList<ListItem>>()
            found.element = withContext(Dispatchers.IO) {
                // The text is wrapped in % on both sides, so it matches anywhere in the stored
                // value; a missing database gives no results.
                val rows = DatabaseforSearch.getInstance(ctx)?.searchDatabaseDao()?.getSearchResult("%$text%") ?: emptyList()
                // Rows whose file is gone are dropped, and paths with a dot folder or dot name are
                // dropped unless hidden files are shown. SearchQueryComparator decides the final
                // order; the sort is stable, so the SearchFilesComparator order stays among rows
                // it ranks equal.
                ArrayList(rows.map { File(it.mPath) }.filter { it.exists() && (showHiddenItems || !it.path.contains("/.")) }
                    .sortedWith(SearchFilesComparator()).map { it.toListItem() }.sortedWith(SearchQueryComparator()))
            }
            SearchDataChangedUpdate(text, this@ItemsListFragment, found).execute()
        }
    }

    fun searchTextIsEmpty() {
        lastSearchedText = ""
        // Not forced, so an existing adapter just receives the rows.
        if (isAdded) addItems(storedItems, false)
    }

    // ---- opening ----

    /** A tap: folders open (or unfold in tree mode), files open by their type. */
    fun itemClick(item: ListItem, position: Int, isLongClick: Boolean) {
        // Long presses and section titles open nothing here.
        if (isLongClick || item.isSectionTitle) return
        item.takeIf { it.isPlaceholder }?.let { row ->
            if (row.isLoadMore) row.parentPath?.let { treeBuilder.revealMore(it); refreshTreeRows() }
            return
        }
        if (item.isDirectory) {
            if (treeLayout) return toggleTreeFolder(item.path)
            return openPath(item.path)
        }
        // Opening runs on the Default dispatcher with empty lists for the open step to fill.
        lifecycleScope.launch(Dispatchers.Default) { openTappedItem(this@ItemsListFragment, item.path, item, ArrayList(), ArrayList()) }
    }

    // A folder of the shortcut screen's own browser (not of a fixed folder it opened) can be added as a shortcut.
    fun isAddEnabled(item: Any): Boolean = activity is AddShortcutActivity && !comingFromFixedFoldersAddActivity && (item as? ListItem)?.isDirectory == true

    /** The shortcut screen's add button shows while the selection holds a folder that can be added. */
    fun showAddShortcut(yes: Boolean) {
        (activity as? AddShortcutActivity)?.binding?.addTheFolder?.visibility = if (yes) View.VISIBLE else View.GONE
    }

    /**
     * Only files can be opened in the viewer, so folders and section titles are left out, and the
     * index below counts files only.
     */
    fun mediaSiblings(items: List<ListItem>): List<ListItem> = items.filter { !it.isDirectory && !it.isSectionTitle }
    @JvmName("mediaSiblingsOf") fun List<ListItem>.mediaSiblings() = mediaSiblings(this)
    /**
     * A path missing from the list gives 0 instead of -1, so the viewer starts at the first file.
     */
    fun tappedMediaIndex(paths: List<String>, item: FileDirItem) = paths.indexOf(item.path).coerceAtLeast(0)
    @JvmName("tappedMediaIndexOf") fun List<String>.tappedMediaIndex(item: FileDirItem) = tappedMediaIndex(this, item)

    fun installApk(path: String) {
        val ctx = context ?: return
        // The authority is the package name plus .provider, which must match a FileProvider
        // declared in the manifest; the read grant lets the installer open the content URI.
        val uri = FileProvider.getUriForFile(ctx, ctx.packageName + ".provider", File(path))
        startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }

    fun fromresultLauncherOfPdf() {
        lifecycleScope.launch { dismissAndReselect() }
    }

    // ---- refreshing (the adapter's listener calls) ----

    fun refreshItems(unhide: Boolean?) {
        // The first argument is true only when a folder header is set and the list was not opened
        // from view-all.
        lifecycleScope.launch { refreshItemsBody(currentFolderHeader.isNotEmpty() && !from_view_all, unhide) }
    }

    fun refreshHomeScreenData() { listenerUpdate?.updateDatabase(true) }
    /**
     * Lists 12, 14 and 20 are not reloaded here; 12 holds items handed in by the host.
     */
    fun fetchDataForCurrentScreen() { if (folderClicked !in setOf(12, 14, 20)) reload() }
    fun refreshFragment() = reload()
    fun refreshCategoryData() = reload()
    fun openThePath() = reopenBrowsedFolder(currentPath)
    fun updateList(force: Boolean) = reload()

    private fun reload() {
        if (!isAdded) return
        // A browsed folder is listed again from disk; a category is reselected.
        if (browsing) openPath(currentPath) else lifecycleScope.launch { reselectFolder() }
    }

    fun removeFilesFromList(files: List<FileDirItem>) {
        // A set makes each path check constant time; paths not in the list are ignored.
        val paths = files.map { it.path }.toHashSet()
        storedItems.removeAll { it.path in paths }
        list.removeAll { it.path in paths }
    }

    /** Moves [items] to the recycle bin (recorded for restore) or deletes them, then drops them from this list. */
    fun deleteFiles(items: ArrayList<ListItem>) {
        val ctx = context?.applicationContext ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            items.forEach {
                val f = File(it.path)
                val bin = freeBinFile(ctx.getExternalFilesDir(null), f.name)
                // A rename is tried first; otherwise the file is copied, and the original is
                // deleted only after the copy succeeds. Only a completed move is recorded in the
                // trash database, with its original path and time; if the move fails, the file
                // stays where it was.
                if (toRecycleBin && bin.parentFile!!.let { d -> d.mkdirs() || d.isDirectory } && (f.renameTo(bin) || f.copyRecursively(bin, true) && f.deleteRecursively()))
                    DatabaseforTrash.getDatabase(ctx)?.trashDao()?.insert(TrashItem(bin.path, f.path, System.currentTimeMillis()))
                else if (!toRecycleBin) f.deleteRecursively()
            }
            // The list is edited on the main thread.
            withContext(Dispatchers.Main) { removeFilesFromList(items) }
            DeleteFilesRemove(this@ItemsListFragment, ArrayList(items)).run()
        }
    }

    /** The recycle-bin setting: how many days deleted files are kept. */
    fun saveTrashTime(days: Int) = when (days) {
        // Only 3, 7, 15 and 40 have their own setting; any other value, 30 included, saves 30
        // days.
        3 -> SaveTrashTime3Days(this).execute(); 7 -> SaveTrashTime7Days(this).execute(); 15 -> SaveTrashTime15Days(this).execute()
        40 -> SaveTrashTime40Days(this).execute(); else -> SaveTrashTime30Days(this).execute()
    }

    // ---- the selection actions ----

    private fun onAdapter(block: suspend ItemsListAdapter.() -> Unit) {
        // Without an adapter nothing happens; the block runs with the adapter as receiver on
        // lifecycleScope, so it stops with the fragment.
        mainAdapter?.let { a -> lifecycleScope.launch { a.block() } }
    }

    fun rename() = onAdapter { renameDialogBody(null) }
    fun renamedone() = RenameDoneUpdate(this, list).execute()
    /**
     * Set from the delete dialog's answer before deleteFiles reads it; true (the bin) until a
     * dialog says otherwise.
     */
    private var toRecycleBin = true

    fun delete() {
        val act = activity ?: return
        // With nothing selected, no dialog opens.
        if (mainAdapter?.selectedKeys.isNullOrEmpty()) return
        DeleteFolderDialog(act, getString(R.string.delete_selected_items)) { toBin -> toRecycleBin = toBin; onAdapter { deleteFiles(null) } }
    }
    fun compress() = onAdapter { compressSelection(null) }
    fun decompress() = onAdapter { decompressSelection(null) }
    fun copy_to() = onAdapter { copyMoveTo(null, true) }
    fun move() = onAdapter { copyMoveTo(null, false) }
    fun copy_path() = onAdapter { copyPath(null) }
    fun details() = onAdapter { showProperties(null) }

    /** Hides (a leading dot) or shows again the selected files and folders. */
    private fun setHidden(hide: Boolean) = onAdapter {
        val items = getSelectedFileDirItems()
        withContext(Dispatchers.IO) {
            items.forEach {
                val f = File(it.path)
                // Leading dots are trimmed first, so hiding .a.txt keeps .a.txt and unhiding ..x
                // gives x; an unchanged name is not renamed.
                val name = if (hide) "." + f.name.trimStart('.') else f.name.trimStart('.')
                if (name != f.name) f.renameTo(File(f.parent, name))
            }
        }
        // Elsewhere the files leave this list (a category shows only visible or only hidden files).
        if (browsing) { finishActMode(); refreshFragment() } else removeSelectedFromList()
    }

    fun hide() = setHidden(true)
    fun unhide() = setHidden(false)

    fun openWith() = onAdapter {
        // Only the first selected item is opened.
        getSelectedFileDirItems().firstOrNull()?.let { activity.tryOpenPathIntent(it.path, true) }
    }

    fun send() = onAdapter {
        val ctx = requireContext()
        // Folders are left out, so a selection of only folders sends nothing.
        val uris = ArrayList(getSelectedFileDirItems().filter { !it.isDirectory }.map { FileProvider.getUriForFile(ctx, ctx.packageName + ".provider", File(it.path)) })
        if (uris.isEmpty()) return@onAdapter
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), null))
        finishActMode()
    }

    /** Copies the selected statuses into the folder the saved statuses are listed from. */
    fun saveStatuses() = onAdapter {
        val dir = File(ThemeUtils.getDownloadPath(requireContext())).apply { mkdirs() }
        val items = getSelectedFileDirItems()
        // The copy drops the status file's leading dots, and an existing copy of the same name is
        // overwritten.
        withContext(Dispatchers.IO) { items.forEach { File(it.path).copyTo(File(dir, it.name.trimStart('.')), true) } }
        finishActMode()
    }

    /** Hands the selected folders to the shortcut screen. */
    fun addShortcut() {
        val paths = ArrayList<String>()
        // Without an adapter nothing happens; otherwise the folder paths of the selected items are
        // gathered into paths.
        collectFolderPaths(null, mainAdapter?.addFilesSelectedItems() ?: return, paths)
        (activity as? AddShortcutActivity)?.onAddShortcutClicked(paths, null)
    }
}

// The steps of opening a tapped file by its type (openTappedItem).
fun installTappedApk(fragment: ItemsListFragment, path: String) = fragment.activity?.runOnUiThread { fragment.installApkWhenAttached(path) }
/**
 * Unlike installTappedApk, these call straight through without moving to the UI thread.
 */
fun showTappedImage(fragment: ItemsListFragment, position: Int) = fragment.loadPhotoViewerForPosition(position)
fun playTappedVideo(fragment: ItemsListFragment, index: Int) = fragment.startVideoPlayerAt(index)
fun playTappedAudio(fragment: ItemsListFragment) = fragment.openPlaylist()
fun showTappedPdf(fragment: ItemsListFragment, item: ListItem) = fragment.launchPdfForItem(item)
fun openTappedOtherFile(path: String, fragment: ItemsListFragment, item: ListItem) = fragment.openPathOrDecompress(path, item)
