/*
 * Builds the home list, where storage cards, category tiles, pinned folders and recent files are
 * all rows of one adapter that holds this fragment's own maps. onViewCreated fills folderItems and
 * variableFolderItems from preferences, builds the adapter around those instances, and binds one
 * observer per category LiveData of the activity-scoped DataViewModel. Observers and the
 * background size jobs change FolderItem entries in place by tile id, then ask the adapter to
 * redraw, so ids in tiles must match the keys those writers use. Taps go to the host activity.
 */
package com.simplemobiletools.filemanager.pro.fragments

import com.simplemobiletools.commons.R
import com.simplemobiletools.filemanager.pro.AddShortcutActivity
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity
import java.io.File
import kotlin.jvm.internal.Ref
import playlist.PlaylistHelper
import extensions.formatSize
import extensions.getFilenameFromPath
import models.FolderItem
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.resources.DataHolderforImageViewer
import com.simplemobiletools.commons.ActivityEventListener
import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.filemanager.pro.AppDataHolder
import com.simplemobiletools.filemanager.pro.ChildViewListener
import com.simplemobiletools.filemanager.pro.adapters.AdapterForRecentFiles
import com.simplemobiletools.filemanager.pro.databinding.ThisIsItBinding
import com.simplemobiletools.filemanager.pro.helpers.DataViewModel
import com.simplemobiletools.filemanager.pro.helpers.prepareStorageItemsList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import models.StorageItem

/**
 * Opens the photo viewer at the index held in the ref; nothing happens when the fragment is
 * detached.
 */
private fun ItemsFragment.showPhotoViewer(newPosition: Ref.IntRef) {
    (activity as FileManagerMainActivity?)?.loadPhotoViewerFragment(newPosition.element)
}

private fun ItemsFragment.playVideo(newPosition: Ref.IntRef) {
    (activity as? FileManagerMainActivity)?.startVideoPlayer(newPosition.element)
}

/**
 * The playlist screen opens as a whole, whichever audio file was tapped; nothing happens without a
 * context.
 */
private fun ItemsFragment.openPlaylistIntent() {
    context?.let { it.startActivity(PlaylistHelper.createIntent(it)) }
}

private fun ItemsFragment.launchPdfItem(item: ListItem) {
    if (activity != null && activity is FileManagerMainActivity) {
        (activity as? FileManagerMainActivity)?.launchPdf(item)
    }
}
// ---------------------------------------------------------------
// Shortcut Folder — Safe load
// ---------------------------------------------------------------
/**
 * SharedPreferences এ saved shortcut folders load করো।
 * exception handle করা আছে।
 */
private fun ItemsFragment.loadShortcutFolders() {
    // Cleared first so a reload never keeps folders removed from preferences; the early returns
    // below exit the whole function and skip the final adapter notification.
    variableFolderItems.clear()
    try {
        val prefs = activity?.getSharedPreferences(
            sharedPrefFile,
            android.content.Context.MODE_PRIVATE
        ) ?: return
        val folders = prefs.getStringSet("SHORTCUT_FOLDERS", null) ?: return

        // Ids are the low 32 bits of the clock and can be negative; three stored paths get n, n+1
        // and n+2, and a missing path still uses up its id.
        var idCounter = System.currentTimeMillis().toInt()

        folders.forEach { path ->
            if (File(path).exists() && context != null) {  // শুধু exists হলেই add করো
                variableFolderItems[idCounter] = FolderItem(
                    folderId = idCounter,
                    folderName = path.getFilenameFromPath(),
                    folderIcon = com.simplemobiletools.filemanager.pro.R.drawable.file_manager_folder_icon,
                    drawableIcon = requireContext().getDrawable(R.drawable.b0)!!,
                    backgroundColor = resources.getColor(R.color.j),
                    size = 0L,
                    pathName = path,
                    path = path
                )
            }

            idCounter++
        }
    } catch (e: Throwable) {
        // Non-fatal — shortcut folders skip করে App চালু থাকবে
    }
    // Reached after success or a swallowed exception, so the adapter redraws the pinned folders
    // whatever was loaded.
    recent_file_line_adapter?.notifyVariableFoldersChanged()
}
/**
 * The tile shows the formatted text while the view model gets the raw byte count.
 */
private fun ItemsFragment.updateInstalledAppsSize(installedAppSize: Ref.LongRef) {
    folderItems[196]?.updateSize(installedAppSize.element.formatSize())
    recent_file_line_adapter?.notifyFolderItemsChanged()
    model?.setInstalledAppsSize(installedAppSize.element)
}

private fun ItemsFragment.updateDownloadFolderSize(size: String?) {
    size?.let {
        folderItems[8]?.updateSize(size)
        recent_file_line_adapter?.notifyFolderItemsChanged()
    }
}

/**
 * The home: storage cards, category tiles, shortcut folders, tools card and recent files, all rows
 * of one AdapterForRecentFiles fed by the activity's DataViewModel.
 */
class ItemsFragment : Fragment(), ChildViewListener {
    /**
     * Set in onCreateView; reading it earlier throws because it is lateinit.
     */
    lateinit var binding: ThisIsItBinding
    /**
     * Activity-scoped model set in onViewCreated; refresh does nothing while it is null.
     */
    var model: DataViewModel? = null
    val sharedPrefFile = "com.example.new_file_manager"
    var currentPath = ""
    var storageItems = ArrayList<StorageItem>()
    /**
     * Category tiles keyed by tile id, in saved order; the adapter holds this same map, so it must
     * be changed in place, never replaced.
     */
    var folderItems = LinkedHashMap<Int, FolderItem>()
    /**
     * Pinned shortcut folders keyed by time-based ids, also shared by instance with the adapter.
     */
    var variableFolderItems = HashMap<Int, FolderItem>()
    var recent_file_line_adapter: AdapterForRecentFiles? = null
    /**
     * Scratch values the count and size observers write before copying them onto a tile.
     */
    var categoryCount = 0
    var categorySize = ""
    private var deleteShortcut: ActivityEventListener? = null

    // Tile look by stored name, as AddShortcutActivity stores and shows them; the default order is its defaultFolders
    private val tiles = linkedMapOf(
        "Videos" to Triple(2, com.example.resources.R.drawable.video_folder_new, com.example.resources.R.string.videos),
        "Photos" to Triple(1, com.example.resources.R.drawable.photos_folder_new, com.example.resources.R.string.photos),
        "Audio" to Triple(3, com.example.resources.R.drawable.audio_folder_new, com.example.resources.R.string.audio),
        "Apks" to Triple(5, com.simplemobiletools.filemanager.pro.R.drawable.ic_file_manager_app, com.example.resources.R.string.apks),
        "Zip files" to Triple(6, com.simplemobiletools.filemanager.pro.R.drawable.ic_file_manager_zip, com.example.resources.R.string.zip_files),
        "Documents" to Triple(7, com.simplemobiletools.filemanager.pro.R.drawable.ic_file_manager_doc, com.example.resources.R.string.document),
        "Download" to Triple(8, com.simplemobiletools.filemanager.pro.R.drawable.ic_file_manager_download, com.example.resources.R.string.download),
        "PDF Reader" to Triple(98, com.example.resources.R.drawable.ic_pdr_logo, com.example.resources.R.string.pdf),
        "InstalledApps" to Triple(196, com.example.resources.R.drawable.insta_app, com.example.resources.R.string.apps),
        "Notes" to Triple(99, com.example.resources.R.drawable.notes, 0),
        "Transfer Files" to Triple(100, com.example.resources.R.drawable.transfer, 0)
    )

    // Each observer object is made once, so it can skip repeated values
    private fun <T> LiveData<T>?.bindTo(observer: (T) -> Unit) = this?.observe(viewLifecycleOwner) { observer(it) }

    /**
     * Must be called before onViewCreated; a listener set later stays in this field and never
     * reaches the adapter.
     */
    fun setDeleteShortcut(listener: ActivityEventListener) {
        deleteShortcut = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ThisIsItBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val host = requireActivity() as FileManagerMainActivity
        // Scoped to the activity so the same model and its LiveData survive this view being
        // recreated.
        val vm = ViewModelProvider(requireActivity())[DataViewModel::class.java]
        model = vm
        // Tiles and pinned folders are filled before the adapter exists, so their notifications
        // are skipped and the adapter starts with full maps.
        updateFolderItems()
        recent_file_line_adapter = AdapterForRecentFiles(
            storageItems, variableFolderItems, requireActivity(), AppDataHolder.mfinalValues, host, folderItems,
            { item -> onFolderClick(item) }, deleteShortcut, { storage -> onStorageClick(storage) }, this, false,
            onStatusBottomSheetShown = { host.showStatusSaverBottomSheet(true) }
        )
        binding.recentFileLine.layoutManager = LinearLayoutManager(requireContext())
        binding.recentFileLine.adapter = recent_file_line_adapter

        // Each observer gets a fresh ref whose null element lets the first emission through; keys
        // are tile ids, and bindTo ignores a null LiveData.
        vm.storageItemsList.bindTo(StorageItemsObserver(Ref.ObjectRef(), this))
        vm.storageBreakdown.bindTo(StorageBreakdownObserver(Ref.ObjectRef(), this))
        // Recent files have no dedupe: every emission replaces the list and redraws all rows.
        vm.recent_files.bindTo { recent_file_line_adapter?.setRecentFile(it); recent_file_line_adapter?.notifyDataSetChangedSafely() }
        vm.counts[1].bindTo(PhotoCountObserver(Ref.ObjectRef(), this))
        vm.counts[2].bindTo(VideoCountObserver(Ref.ObjectRef(), this))
        vm.counts[3].bindTo(AudioCountObserver(Ref.ObjectRef(), this))
        vm.counts[5].bindTo(ApkCountObserver(Ref.ObjectRef(), this))
        vm.counts[6].bindTo(ZipCountObserver(Ref.ObjectRef(), this))
        vm.counts[7].bindTo(DocumentCountObserver(Ref.ObjectRef(), this))
        vm.counts[98].bindTo(PdfCountObserver(Ref.ObjectRef(), this))
        vm.sizes[1].bindTo(PhotoSizeObserver(Ref.ObjectRef(), this))
        vm.sizes[2].bindTo(VideoSizeObserver(Ref.ObjectRef(), this))
        vm.sizes[3].bindTo(AudioSizeObserver(Ref.ObjectRef(), this))
        vm.sizes[5].bindTo(ApkSizeObserver(Ref.ObjectRef(), this))
        vm.sizes[6].bindTo(ZipSizeObserver(Ref.ObjectRef(), this))
        vm.sizes[7].bindTo(DocumentSizeObserver(Ref.ObjectRef(), this))
        vm.sizes[98].bindTo(PdfSizeObserver(Ref.ObjectRef(), this))

        binding.shareonBtmnav.setOnClickListener { host.openShareOn() }
        binding.scanDoc.setOnClickListener { host.openScanDoc() }
        binding.cleanMasterBtmnav.setOnClickListener { host.openCleanMaster(false) }
        binding.downloderBtmnav.setOnClickListener { host.openRocksDownloaderScreen(false) }
        binding.notesHm.setOnClickListener { host.openNotesApp() }

        // Data loads start only after every observer is bound; download and app sizes are computed
        // here rather than in the model.
        refresh()
        vm.fetchRecent(host)
        fetchSizeOfDownloadFolder()
        fetchInstalledAppsSize()
    }

    /** Storage cards and category counts again, e.g. after the recent files changed. */
    fun refresh() {
        val vm = model ?: return
        val appContext = requireContext().applicationContext
        // Storage cards are built on the IO pool with the application context; the coroutine is
        // tied to the fragment's lifecycle, not its view.
        lifecycleScope.launch(Dispatchers.IO) { vm.prepareStorageItemsList(appContext) }
        vm.fetchCount(requireContext())
    }

    /** The colour a theme attribute resolves to. */
    fun themeColor(attr: Int): Int {
        val value = android.util.TypedValue()
        // resolveRefs true follows references to the final value; an unknown attribute leaves data
        // at 0, so 0 is returned.
        requireContext().theme.resolveAttribute(attr, value, true)
        return value.data
    }

    fun notifyAd() {
        recent_file_line_adapter?.notifyDataSetChangedSafely()
    }

    /** Rebuilds the category tiles in the order AddShortcutActivity saved, or the default one, and the pinned folders. */
    fun updateFolderItems() {
        val ctx = context ?: return
        val saved = ctx.getSharedPreferences(sharedPrefFile, android.content.Context.MODE_PRIVATE).getString("SHORTCUT_FIXED_FOLDERS_NEW2", null)
        // The saved order is a JSON array of tile names; ["Audio","Photos"] yields tiles 3, 1 and
        // then 0, and with nothing saved the default list is used.
        val names = saved?.let { org.json.JSONArray(it) }?.let { a -> (0 until a.length()).map { a.getString(it) } } ?: AddShortcutActivity.defaultFolders
        // Copied before clear so existing FolderItem objects, with the counts and sizes observers
        // already wrote, carry over to their new position.
        val old = folderItems.toMap()
        folderItems.clear()
        names.forEach { name ->
            val (id, icon, label) = tiles[name] ?: return@forEach
            // Names missing from tiles are skipped above; a new tile starts at size 0, and a label
            // of 0 falls back to the stored name, as for Notes and Transfer Files.
            folderItems[id] = old[id] ?: FolderItem(
                folderId = id,
                folderName = if (label != 0) getString(label) else name,
                folderIcon = icon,
                drawableIcon = ctx.getDrawable(R.drawable.b0)!!,
                backgroundColor = resources.getColor(R.color.j),
                size = 0L,
                pathName = "",
                path = name
            )
        }
        // After the saved tiles, and never saved among them: the tile that opens the shortcut screen (category 0)
        folderItems[0] = FolderItem(0, "", com.simplemobiletools.filemanager.pro.R.drawable.ic_file_manager_add, null,
            resources.getColor(R.color.j), folderName = getString(R.string.add))
        // Redraw the tiles first, then reload the pinned folders from preferences.
        recent_file_line_adapter?.notifyFolderItemsChanged()
        loadShortcutFolders()
    }

    private fun onFolderClick(item: FolderItem) {
        // Tile 8 always opens the public Downloads directory; other tiles pass pathName, which is
        // empty for tiles built in updateFolderItems, and a null becomes an empty string.
        val path = if (item.folderId == 8) Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath else item.pathName
        (activity as? FileManagerMainActivity)?.onCategoryClick(item.folderId, path ?: "", false, null, null, item.folderName)
    }

    private fun onStorageClick(storage: StorageItem) {
        // The storage type doubles as the category id given to onCategoryClick; type 10 is also
        // reported to trackSdCardAccessed.
        if (storage.type == 10) trackSdCardAccessed(storage, requireContext().applicationContext)
        (activity as? FileManagerMainActivity)?.onCategoryClick(storage.type, storage.path(), false, null, null, null)
    }

    /** Size of the Download folder, walked off the main thread, for tile 8. */
    fun fetchSizeOfDownloadFolder() {
        lifecycleScope.launch {
            val size = withContext(Dispatchers.IO) {
                // Sums the lengths of every file under Downloads, recursively; files of 1000 and
                // 500 bytes give 1500, formatted back on the main thread.
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).walkTopDown().filter { it.isFile }.sumOf { it.length() }
            }
            updateDownloadFolderSize(size.formatSize())
        }
    }

    /** Total size of the installed apps' packages, for tile 196. */
    fun fetchInstalledAppsSize() {
        // The package manager is read before launching, so a detached fragment returns here and
        // the coroutine never needs the context.
        val pm = context?.packageManager ?: return
        lifecycleScope.launch {
            val total = Ref.LongRef()
            total.element = withContext(Dispatchers.IO) {
                // Only the file at each app's sourceDir is counted, and a null sourceDir adds 0.
                pm.getInstalledApplications(0).sumOf { info -> info.sourceDir?.let { java.io.File(it).length() } ?: 0L }
            }
            updateInstalledAppsSize(total)
        }
    }

    // A tapped recent file opens in its viewer: images and videos by position, PDFs directly
    override fun childItems(item: ListItem, position: Int, list: List<ListItem>) {
        // A null MIME type becomes empty and matches no branch, so the tap is ignored, as are
        // types other than image, video, audio and PDF.
        val mime = item.mimeType ?: ""
        val pos = Ref.IntRef()
        when {
            mime.startsWith("image") -> {
                // The viewer gets only image paths, so the position is remapped: in [pdf, img a,
                // video, img b], tapping img b at 3 gives index 1; a path not found falls back to
                // 0.
                val images = list.filter { it.mimeType?.startsWith("image") == true }.map { it.path }
                DataHolderforImageViewer.INSTANCE.imagePaths = ArrayList(images)
                pos.element = images.indexOf(item.path).coerceAtLeast(0)
                showPhotoViewer(pos)
            }
            mime.startsWith("video") -> {
                // Videos keep the position in the full list, not an index among videos only.
                pos.element = position
                playVideo(pos)
            }
            mime.startsWith("audio") -> openPlaylistIntent()
            mime == "application/pdf" -> launchPdfItem(item)
        }
    }
}
