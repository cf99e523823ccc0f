/*
 * Shows ListItem rows in one of three layouts (tree, grid or plain list), picked from the
 * listener's tree flag and isIconMood, and keeps a selection as a set of paths. A long press
 * toggles a row. While any path is selected, taps toggle rows instead of opening them, and each
 * toggle updates the pager, the bottom bar and the add-shortcut button. A tap outside selection
 * first sends analytics events off the main thread, then calls itemClick. The class also holds
 * file helpers: Glide thumbnails, zip packing and extraction, copy or move, and restore-folder
 * lookup in the trash database.
 */
package com.simplemobiletools.filemanager.pro.adapters

import activities.SimpleActivity
import app.format.ExternalLinks
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.simplemobiletools.commons.ActivityListener
import com.simplemobiletools.commons.CommonsCallback
import com.simplemobiletools.commons.CustomViewPager
import com.simplemobiletools.commons.DatabaseforTrash
import com.simplemobiletools.commons.FileDirItem
import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.filemanager.pro.ItemsListFragment
import com.simplemobiletools.filemanager.pro.R
import com.simplemobiletools.filemanager.pro.databinding.ItemFileDirListBinding
import com.simplemobiletools.filemanager.pro.databinding.ItemFileGridListBinding
import com.simplemobiletools.filemanager.pro.databinding.ItemFileTreeListBinding
import com.simplemobiletools.filemanager.pro.extensions.config
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import androidx.lifecycle.lifecycleScope
import com.next.gen.sdk.AsdFmEvents
import extensions.getMimeType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs on the IO dispatcher in the activity's lifecycle scope, so nothing is sent if that scope is
 * cancelled first. Values that are not a ListItem, and section titles, send no events. A folder
 * sends a once-only first_folder_opened plus folder_opened with its name; a file sends a once-only
 * first_file_opened plus file_opened with its type and size.
 */
internal fun trackFirstItemOpen(activity: SimpleActivity, item: Any) {
    activity.lifecycleScope.launch(Dispatchers.IO) {
        val listItem = item as? ListItem ?: return@launch
        if (listItem.isSectionTitle) return@launch

        if (listItem.isDirectory) {
            AsdFmEvents.trackOnce(activity, "first_folder_opened")
            AsdFmEvents.track(
                activity,
                "folder_opened",
                mapOf("folder_name" to listItem.name)
            )
        } else {
            val fileType = getAnalyticsFileType(listItem)
            AsdFmEvents.trackOnce(
                activity,
                "first_file_opened",
                mapOf("file_type" to fileType)
            )

            // 1048576 is 1024 × 1024, so 3,145,728 bytes gives "3.00"; Locale.US keeps '.' as the
            // decimal mark on any device locale.
            val sizeMb = listItem.size.toDouble() / 1048576.0
            val sizeMbFormatted = String.format(java.util.Locale.US, "%.2f", sizeMb)
            AsdFmEvents.track(
                activity,
                "file_opened",
                mapOf(
                    "file_type" to fileType,
                    "file_size_mb" to sizeMbFormatted
                )
            )
        }
    }
}

private fun getAnalyticsFileType(item: ListItem): String {
    val mimeTypeFromItem = item.mimeType?.takeIf { it.isNotBlank() && it != "*/*" }
    val mimeTypeFromPath = mimeTypeFromItem ?: item.path.getMimeType()
        .takeIf { it.isNotBlank() && it != "*/*" }

    // With no dot the empty default is turned into null by takeIf; "archive.tar.gz" gives "gz".
    val fallbackType = item.path
        .substringAfterLast('.', "")
        .takeIf { it.isNotBlank() }
        ?.lowercase(java.util.Locale.ROOT)

    return mimeTypeFromPath ?: fallbackType ?: "unknown"
}

/**
 * The rows of an ItemsListFragment (list, grid or tree), with their selection: a long press starts it, taps then
 * toggle rows, and the host's bottom bar acts on the selected items.
 */
class ItemsListAdapter(
    val pathListActivity: String, act: SimpleActivity, val isPicker: Boolean, items: List<ListItem>, val isRecent: Boolean,
    activity: Fragment?, val clickListener: ActivityListener?, mainListItem: List<ListItem>, val fm: Fragment?,
    val nativeAdLoadedListener: (() -> Unit)?, val enabledSelectAllRename: Boolean, val itemClick: (Any, Int) -> Unit,
    val isAddEnabled: (Any) -> Boolean, isSelectAll: Boolean, val isStatusSavedStatus: Boolean, val statusType: Int?,
    val itemType: Int?, val isOnlyOneTimeClick: Boolean, val listener: ItemsListFragment?, val recyclerView: RecyclerView?,
    val isIconMood: Boolean, val shouldDisableFile: CustomViewPager.PagingController?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val activity: SimpleActivity = act
    /**
     * The rows on screen; the positions used in binding and toggling index into this list.
     */
    var listItems = ArrayList(items)
    /**
     * Read by getSelectedFileDirItems in place of listItems when showHid is set, showHidInternal
     * is false and this list is not empty.
     */
    var hiddenList = ArrayList(mainListItem)
    /**
     * Read once at construction; later changes to the listener's flag are seen only if this field
     * is reassigned.
     */
    var showHid = listener?.showHiddenItems == true
    var showHidInternal = false
    val recentNotification get() = listener?.recentNotification == true
    val listenerUpdate: CommonsCallback? get() = listener?.listenerUpdate
    /**
     * A selection is identified by path and kept in insertion order, so rows that share a path
     * also share one check mark.
     */
    val selectedKeys = LinkedHashSet<String>()
    /**
     * Works only as a flag: it is null outside selection mode and holds the adapter itself while
     * keys are selected.
     */
    var actMode: Any? = null
    var view: View? = null
    val apkIconCache = HashMap<String, Any>()

    init {
        // Preselects every row except section titles.
        if (isSelectAll) listItems.filter { isRealEntry(it) }.forEach { selectedKeys.add(it.path) }
    }

    /**
     * Read on every call, so switching the listener's tree layout changes the view type from the
     * next bind on.
     */
    private val tree get() = listener?.treeLayout == true
    /**
     * Built on the first file bind and looked up by lowercase extension.
     */
    private val fileDrawables by lazy { ExternalLinks.getFileDrawables(this.activity) }

    override fun getItemCount() = listItems.size
    /**
     * Every row has the same type at any one time: 2 is tree, 1 is grid, 0 is list, matching the
     * inflation below.
     */
    override fun getItemViewType(position: Int) = if (tree) 2 else if (isIconMood) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inf = LayoutInflater.from(parent.context)
        val root = when (viewType) {
            2 -> ItemFileTreeListBinding.inflate(inf, parent, false).root
            1 -> ItemFileGridListBinding.inflate(inf, parent, false).root
            else -> ItemFileDirListBinding.inflate(inf, parent, false).root
        }
        // The holder caches no views, so onBindViewHolder binds them again from itemView on every
        // call.
        return object : RecyclerView.ViewHolder(root) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = listItems[position]
        val v = holder.itemView
        val views: Array<View> = when (getItemViewType(position)) {
            2 -> ItemFileTreeListBinding.bind(v).run {
                // The indent is 16dp per depth level; for example, depth 2 at density 3.0 gives 96
                // px.
                treeIndent.layoutParams.width = (item.depth * 16 * v.resources.displayMetrics.density).toInt()
                // INVISIBLE rather than GONE keeps file names aligned with folder names at the
                // same depth.
                treeChevron.visibility = if (item.isDirectory) View.VISIBLE else View.INVISIBLE
                treeChevron.rotation = if (item.isExpanded) 90f else 0f
                arrayOf(itemName, itemDetails, itemIcon, itemCheckView) }
            1 -> ItemFileGridListBinding.bind(v).run { arrayOf(itemName, itemDetails, itemIcon, itemCheckView) }
            else -> ItemFileDirListBinding.bind(v).run { arrayOf(itemName, itemDetails, itemIcon, itemCheckView) }
        }
        // All three layouts return their views in the same order (name, details, icon, check), so
        // these index casts hold for any layout.
        val name = views[0] as android.widget.TextView; val details = views[1] as android.widget.TextView
        val icon = views[2] as ImageView; val check = views[3]
        name.text = item.name
        // Load-more and empty-folder rows show only a label and send taps to itemClick. They
        // return before the selection is handled, and they clear the long-click listener so a
        // recycled view keeps no toggle from an earlier row.
        item.takeIf { it.isPlaceholder }?.let { row ->
            name.text = if (row.isLoadMore) activity.getString(R.string.tree_show_more, row.remainingCount) else activity.getString(R.string.tree_empty_folder)
            details.text = ""; icon.setImageDrawable(null); check.visibility = View.GONE
            v.setOnClickListener { itemClick(row, position) }; v.setOnLongClickListener(null)
            return
        }
        // Folders show a plural child count; files show a short formatted size.
        details.text = if (item.isDirectory) activity.resources.getQuantityString(com.example.resources.R.plurals.items, item.children, item.children)
            else android.text.format.Formatter.formatShortFileSize(activity, item.size)
        check.visibility = if (selectedKeys.contains(item.path)) View.VISIBLE else View.GONE
        // startThumbnailRequest compares this tag with its key and does nothing once the view has
        // been recycled for another path.
        icon.tag = item.path
        if (item.isDirectory) icon.setImageResource(com.simplemobiletools.commons.R.drawable.ic_folder_ab)
        else {
            // A file that gives no thumbnail (a text, a document, an unreadable picture) shows its type icon.
            val placeholder = (fileDrawables[item.name.substringAfterLast('.').lowercase()] ?: ContextCompat.getDrawable(activity, R.drawable.ic_file_generic))?.constantState?.newDrawable()
            activity.lifecycleScope.launch { bindFileThumbnailCoroutine(icon, item.path, placeholder, 0 to false, item) }
        }
        v.setOnClickListener {
            // In selection mode a tap toggles the row; otherwise analytics run first, then the
            // host's click handler.
            if (actMode != null) toggle(item, position)
            else {
                trackFirstItemOpen(activity, item)
                itemClick(item, position)
            }
        }
        // A long press toggles in either mode and consumes the event.
        v.setOnLongClickListener { toggle(item, position); true }
    }

    /**
     * Section titles are ignored. The path is removed if present and added otherwise. The pager
     * gets whether the selection is now empty, the bottom bar shows only while something is
     * selected, and the shortcut button appears if any selected item passes isAddEnabled. Only
     * this row is rebound.
     */
    private fun toggle(item: ListItem, position: Int) {
        if (!isRealEntry(item)) return
        if (!selectedKeys.remove(item.path)) selectedKeys.add(item.path)
        actMode = if (selectedKeys.isEmpty()) null else this
        shouldDisableFile?.disablePager(selectedKeys.isEmpty())
        clickListener?.btmVisible(selectedKeys.isNotEmpty(), false)
        listener?.showAddShortcut(getSelectedFileDirItems().any(isAddEnabled))
        notifyItemChanged(position)
    }

    fun isRealEntry(item: ListItem) = !item.isSectionTitle

    /**
     * Returns a copy, so later toggles don't change a list the caller is iterating.
     */
    fun selectedKeysSnapshot() = ArrayList(selectedKeys)

    fun getSelectedFileDirItems(): ArrayList<FileDirItem> {
        // Results follow list order, not selection order, and selected paths missing from the
        // chosen list are left out.
        val src = if (showHid && !showHidInternal && hiddenList.size > 0) hiddenList else listItems
        return ArrayList<FileDirItem>(src.filter { selectedKeys.contains(it.path) })
    }

    /**
     * This is the earliest path still selected, since the set keeps insertion order.
     */
    fun getFirstSelectedItemPath(): String? = selectedKeys.firstOrNull()

    /**
     * Rows are not rebound here, so check marks change only on their next bind.
     */
    fun removeSelectedItems(keep: ArrayList<String>) {
        selectedKeys.retainAll(keep.toSet())
        if (selectedKeys.isEmpty()) { actMode = null; clickListener?.btmVisible(false, false) }
    }

    fun finishActMode() {
        // Clears everything and rebinds all rows so that no check mark stays visible.
        selectedKeys.clear()
        actMode = null
        shouldDisableFile?.disablePager(true)
        clickListener?.btmVisible(false, false)
        listener?.showAddShortcut(false)
        notifyDataSetChanged()
    }

    fun hideActionBar() = finishActMode()

    fun updateItems(items: ArrayList<ListItem>) {
        // Takes the caller's list by reference, unlike replaceLists, which copies. Selected paths
        // are kept, so rows still present stay checked.
        listItems = items
        notifyDataSetChanged()
    }

    fun replaceLists(mainArrayList: List<ListItem>, filterArrayList: List<ListItem>) {
        listItems = ArrayList(mainArrayList)
        hiddenList = ArrayList(filterArrayList)
        notifyDataSetChanged()
    }

    fun showSnackBar() {
        view?.let { Snackbar.make(it, activity.getString(R.string.file_deleted_successfully), Snackbar.LENGTH_SHORT).show() }
    }

    /** An APK shows its own icon; other files load from their path. */
    fun getImagePathToLoad(loadApkIcon: Boolean, path: String): Any? {
        // sourceDir and publicSourceDir are pointed at the archive so loadIcon can read its
        // resources; if the archive can't be parsed, the path is returned.
        if (loadApkIcon && path.endsWith(".apk", true)) {
            val pm = activity.packageManager
            pm.getPackageArchiveInfo(path, 0)?.applicationInfo?.let { it.sourceDir = path; it.publicSourceDir = path; return it.loadIcon(pm) }
        }
        return path
    }

    fun startThumbnailRequest(icon: ImageView, model: Any?, placeholder: Drawable?, size: Int, key: String, centerCrop: Boolean) {
        // Skips the request when the view has since been bound to another path.
        if (icon.tag != key) return
        var req = Glide.with(activity).load(model).placeholder(placeholder)
        // A size of 0 or less keeps Glide's own sizing.
        if (size > 0) req = req.override(size)
        (if (centerCrop) req.centerCrop() else req).into(icon)
    }

    /** The folder a trashed item goes back to. */
    fun restoreDestinationFor(item: FileDirItem): String =
        DatabaseforTrash.getDatabase(activity)?.trashDao()?.getTrashItem(item.path)?.originalPath?.let { File(it).parent }
            ?: activity.config.internalStoragePath

    /** Zips [paths] (folders with their contents) into [destination]. */
    fun compressPaths(paths: List<String>, destination: String): Boolean = try {
        // Entries are named relative to each path's parent, so "/a/docs" holding "/a/docs/x.txt"
        // gives "docs/x.txt". Only files are written, so empty folders are not stored. Any
        // exception returns false.
        ZipOutputStream(FileOutputStream(destination)).use { zip ->
            paths.forEach { p ->
                val base = File(p).parentFile
                // walkTopDown includes the start path, so a single file becomes one entry under
                // its own name.
                File(p).walkTopDown().filter { it.isFile }.forEach { f ->
                    zip.putNextEntry(ZipEntry(f.relativeTo(base ?: f).path))
                    FileInputStream(f).use { it.copyTo(zip) }
                    zip.closeEntry()
                }
            }
        }
        true
    } catch (e: Exception) {
        false
    }

    /** Unzips each archive into [targetDir]; entries that would leave it are skipped. */
    fun tryDecompressingPaths(paths: List<String>, targetDir: String, callback: (Boolean) -> Unit) {
        val ok = try {
            // The target is made canonical so the check below compares resolved paths; an entry
            // like "../x" resolves outside and is skipped. File.startsWith compares whole path
            // parts, so "/out2" does not count as inside "/out".
            val dest = File(targetDir).canonicalFile
            paths.forEach { p ->
                ZipInputStream(FileInputStream(p)).use { zin ->
                    while (true) {
                        val e = zin.nextEntry ?: break
                        val out = File(dest, e.name).canonicalFile
                        if (!out.startsWith(dest)) continue
                        // Parent folders are created because entries can come without their
                        // directory entries; copyTo reads only the current entry.
                        if (e.isDirectory) out.mkdirs() else { out.parentFile?.mkdirs(); FileOutputStream(out).use { zin.copyTo(it) } }
                    }
                }
            }
            // The first failure stops the remaining archives, and files already extracted stay;
            // the callback runs on the calling thread.
            true
        } catch (e: Exception) {
            false
        }
        callback(ok)
    }

    /** Copies or moves [files] into [newPath] with plain file calls. */
    fun copyMoveRootItems(files: List<FileDirItem>, newPath: String, isCopyOperation: Boolean) {
        // Runs on IO. Existing targets are overwritten, and a move deletes the source only after
        // its copy returns. The refresh and the selection reset then run on the UI thread.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            files.forEach { val f = File(it.path); f.copyRecursively(File(newPath, f.name), true); if (!isCopyOperation) f.deleteRecursively() }
            activity.runOnUiThread { listener?.refreshFragment(); finishActMode() }
        }
    }
}
