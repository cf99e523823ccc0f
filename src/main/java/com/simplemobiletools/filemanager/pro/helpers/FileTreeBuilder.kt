package com.simplemobiletools.filemanager.pro.helpers

import com.simplemobiletools.commons.ListItem
import fileutils.FolderItemCounter
import extensions.MimeTypeResolver
import java.io.File
import com.simplemobiletools.commons.FileDirItem

/**
 * Builds the flattened, lazily-loaded tree shown in the tree view mode.
 *
 * Only folders the user has opened have their children listed.
 */
class FileTreeBuilder(var showHidden: Boolean = false) {
    private var roots: List<ListItem> = emptyList()
    /**
     * Insertion order is kept, so expandedFolders lists folders in the order they were first
     * expanded.
     */
    private val expandedPaths = LinkedHashSet<String>()
    /**
     * Insertion-ordered, so trimCache evicts the folder cached earliest. Overwriting an existing
     * key keeps its original position.
     */
    private val childrenCache = LinkedHashMap<String, List<ListItem>>()

    // How many children of each expanded folder are currently shown.
    private val revealedCount = HashMap<String, Int>()

    // Folders whose contents are being read right now.
    private val loadingPaths = HashSet<String>()

    /** Paths of the currently expanded folders. */
    fun expandedFolders(): List<String> = ArrayList(expandedPaths)

    val hasExpandedFolders: Boolean
        get() = expandedPaths.isNotEmpty()

    /**
     * True when the folder's children have not been read yet, meaning the caller
     * still needs to do the I/O before calling [replaceChildren].
     */
    fun needsLoading(path: String) = !childrenCache.containsKey(path)

    /** Reads the children of [path] off the file system. */
    fun readChildren(path: String, sorting: Int, showHidden: Boolean = this.showHidden): List<ListItem> {
        return listChildren(path, sorting, showHidden)
    }

    private fun listChildren(path: String, sorting: Int, showHidden: Boolean): List<ListItem> {
        // listFiles returns null for non-directories and unreadable folders. That case, a
        // SecurityException and an OutOfMemoryError all give an empty list, so the folder shows
        // its empty row.
        val entries = try {
            File(path).listFiles()?.toList() ?: emptyList()
        } catch (e: SecurityException) {
            emptyList()
        } catch (e: OutOfMemoryError) {
            emptyList()
        }

        val items = entries
            .filter { showHidden || !it.name.startsWith('.') }
            .mapTo(ArrayList<ListItem>(entries.size)) { file ->
                val isDirectory = file.isDirectory
                ListItem(
                    path = file.absolutePath,
                    name = file.name,
                    isDirectory = isDirectory,
                    // Children are only counted for directories.
                    children = if (isDirectory) FolderItemCounter.countChildren(file, showHidden) else 0,
                    size = if (isDirectory) 0L else file.length(),
                    modified = file.lastModified(),
                    dateText = "",
                    mimeType = if (isDirectory) null else mimeTypeOf(file.name),
                ).also { it.prepareForDisplay() }
            }

        // The sort below uses the sorting set here, so this must come first.
        FileDirItem.sorting = sorting
        items.sort()
        return items
    }

    private fun mimeTypeOf(fileName: String): String? {
        val mime = MimeTypeResolver.getMimeType(fileName)
        // An empty result means unknown and is stored as null.
        return if (mime.isEmpty()) null else mime
    }

    /** Caches the children for [path]. No-op if it was collapsed while reading. */
    fun replaceChildren(path: String, children: List<ListItem>) {
        // A read that finishes after its folder was collapsed is dropped, so collapsed folders
        // never regain cached children.
        if (!expandedPaths.contains(path)) {
            return
        }

        childrenCache[path] = children
        trimCache()
    }

    /** Marks [path] expanded, caching [children] unless children are already cached for it. */
    fun expand(path: String, children: List<ListItem>?) {
        expandedPaths.add(path)
        // Every expand, including a re-expand, starts again at the first page.
        revealedCount[path] = PAGE_SIZE

        // Children already cached win over the ones passed in.
        if (!childrenCache.containsKey(path)) {
            childrenCache[path] = children ?: emptyList()
            trimCache()
        }

        loadingPaths.remove(path)
    }

    fun collapsePath(path: String) {
        collapse(path)
    }

    /** Collapses [path] and everything inside it, but leaves siblings untouched. */
    private fun collapse(path: String) {
        // The trailing slash keeps "/a/b" from collapsing a sibling such as "/a/bc".
        val prefix = "$path/"
        // The list is built first so the set is not changed while it is being filtered.
        val collapsed = expandedPaths.filter { it == path || it.startsWith(prefix) }

        expandedPaths.removeAll(collapsed.toSet())
        collapsed.forEach { folder ->
            childrenCache.remove(folder)
            revealedCount.remove(folder)
        }
    }

    fun collapseAll() {
        expandedPaths.clear()
        childrenCache.clear()
        revealedCount.clear()
        loadingPaths.clear()
    }

    /** Reveals one more [PAGE_SIZE] batch of a large folder's children. */
    fun revealMore(path: String) {
        // Does nothing for folders that are not expanded, since only they have a count.
        val shown = revealedCount[path] ?: return
        revealedCount[path] = shown + PAGE_SIZE
    }

    fun markLoading(path: String, loading: Boolean) {
        if (loading) loadingPaths.add(path) else loadingPaths.remove(path)
    }

    fun isExpanded(path: String) = expandedPaths.contains(path)

    fun setRoots(newRoots: List<ListItem>) {
        roots = ArrayList(newRoots)

        // Expanded folders survive a refresh only while they sit under one of the new root folders.
        if (expandedPaths.isEmpty()) {
            return
        }

        // Only directory roots can hold expanded folders.
        val rootPaths = newRoots.asSequence().filter { it.isDirectory }.mapTo(HashSet()) { it.path }
        // With root "/s/a", "/s/a/x/y" is kept and "/s/b" is dropped.
        expandedPaths.retainAll { path -> hasLiveAncestor(path, rootPaths) }
        // The caches keep only entries for folders that are still expanded.
        childrenCache.keys.retainAll(expandedPaths)
        revealedCount.keys.retainAll(expandedPaths)
    }

    fun flatten(): ArrayList<ListItem> {
        val output = ArrayList<ListItem>(roots.size + childrenCache.values.sumOf { it.size })
        appendLevel(roots, depth = 0, out = output)
        return output
    }

    private fun appendLevel(items: List<ListItem>, depth: Int, out: ArrayList<ListItem>) {
        val lastIndex = items.lastIndex

        items.forEachIndexed { index, item ->
            item.depth = depth
            item.isLastChild = index == lastIndex
            item.isExpandable = item.isDirectory && !item.isLeaf
            item.isExpanded = expandedPaths.contains(item.path)
            item.isLoading = loadingPaths.contains(item.path)
            item.isPlaceholder = false
            item.isLoadMore = false
            item.remainingCount = 0
            out.add(item)

            if (!item.isExpanded) {
                return@forEachIndexed
            }

            // An expanded folder with no cached or no listed children gets a single empty row.
            val children = childrenCache[item.path] ?: emptyList()
            if (children.isEmpty()) {
                out.add(emptyFolderRow(item, depth + 1))
                return@forEachIndexed
            }

            // With 250 children and 100 revealed, 100 rows plus a load-more row for 150 are shown.
            // At 300 revealed the count is capped at 250 and the load-more row goes away.
            val shown = (revealedCount[item.path] ?: PAGE_SIZE).coerceAtMost(children.size)
            appendLevel(children.subList(0, shown), depth + 1, out)

            val hidden = children.size - shown
            if (hidden > 0) {
                out.add(loadMoreRow(item, depth + 1, hidden))
            }
        }
    }

    private fun placeholderRow(parent: ListItem, suffix: String, depth: Int): ListItem =
        ListItem(
            path = "${parent.path}/$suffix",
            name = "",
            isDirectory = false,
            children = 0,
            size = 0L,
            modified = 0L,
            dateText = "",
            mimeType = null,
        ).also {
            it.depth = depth
            // A placeholder is always the last row under its parent.
            it.isLastChild = true
            it.isPlaceholder = true
            it.parentPath = parent.path
        }

    private fun emptyFolderRow(parent: ListItem, depth: Int) =
        placeholderRow(parent, "__tree_empty__", depth)

    private fun loadMoreRow(parent: ListItem, depth: Int, remaining: Int) =
        placeholderRow(parent, "__tree_more__", depth).also {
            it.isLoadMore = true
            it.remainingCount = remaining
        }

    /** Drops the oldest folders out of memory so a long browsing session stays bounded. */
    private fun trimCache() {
        // When a folder is evicted it is also collapsed, so flatten never finds an expanded folder
        // with its cache missing.
        while (childrenCache.size > MAX_OPEN_FOLDERS) {
            val oldest = childrenCache.keys.firstOrNull() ?: return
            childrenCache.remove(oldest)

            // Evicted folders simply fall back to their collapsed chevron.
            expandedPaths.remove(oldest)
            revealedCount.remove(oldest)
        }
    }

    /** True while some root we still care about is [path] itself or something above it. */
    private fun hasLiveAncestor(path: String?, liveRoots: Set<String>): Boolean {
        var current = path
        // Walks upward by cutting off the last segment. "/", empty and null end the walk, so "/"
        // itself never counts as a root.
        while (!current.isNullOrEmpty() && current != "/") {
            if (current in liveRoots) {
                return true
            }
            val index = current.lastIndexOf('/')
            // For "/a/b/c" the walk visits "/a/b", then "/a". After "/a" the index is 0, so the
            // walk stops.
            current = if (index <= 0) null else current.substring(0, index)
        }
        return false
    }

    companion object {
        const val PAGE_SIZE = 100
        private const val MAX_OPEN_FOLDERS = 300
    }
}
