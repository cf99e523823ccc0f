package com.simplemobiletools.commons

import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** One file or folder row of the file lists, the tree and the search; also a section title. */
open class ListItem @JvmOverloads constructor(
    var path: String,
    var name: String = "",
    var isDirectory: Boolean = false,
    var children: Int = 0,
    var size: Long = 0L,
    var modified: Long = 0L,
    var isSectionTitle: Boolean = false,
    var audioImageUri: Uri? = null,
    var dateText: String? = "",
    var mimeType: String? = "",
    var thumbnail: String? = null,
    var isNew: Boolean = false,
    var iconRes: Int? = null,
    var imageFileInfo: ImageFileInfo? = null,
    var isSelected: Boolean = false,
    var isSystemApp: Boolean = false,
    var isLaunchable: Boolean = false,
    var uri: String? = null,
    var doseFileModifiedAfterLogin: Boolean = false,
    var videoInfo: VideoInfo? = null,
) : Comparable<ListItem> {
    var mPath get() = path; set(v) { path = v }
    var mName get() = name; set(v) { name = v }
    val itemPath get() = path
    val filePath get() = path
    val dateMillis get() = modified
    val childrenCount get() = children
    var parentPath: String = path.substringBeforeLast('/', "")

    // Tree rows
    var depth = 0
    var isExpanded = false
    var isExpandable = false
    var isLoading = false
    /** A folder with nothing in it. */
    val isLeaf get() = children == 0
    var isLastChild = false
    var isPlaceholder = false
    var isLoadMore = false
    var remainingCount = 0

    fun getDisplayPath() = path
    fun sortKey() = name.lowercase(Locale.getDefault())
    /** Rows with equal keys draw the same. */
    fun getContentKey() = "$path|$name|$size|$modified|$children|$isSelected|$isExpanded"

    /** Fills what the constructor left empty: the mime type from the name, the date text and, for a folder, the child count. */
    fun prepare() {
        if (mimeType.isNullOrEmpty() && !isDirectory) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.', "").lowercase(Locale.ROOT)) ?: ""
        }
        if (dateText.isNullOrEmpty() && modified > 0) {
            dateText = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date(modified))
        }
        if (isDirectory && children == 0) children = File(path).list()?.size ?: 0
    }
    fun prepareForDisplay() = prepare()
    fun initialize() = prepare()
    fun updateMimeType() = prepare()
    fun loadDetails() = prepare()
    fun updateDetails() = prepare()

    /** Folders first, then by the [sorting] flags. */
    override fun compareTo(other: ListItem): Int {
        if (isDirectory != other.isDirectory) return if (isDirectory) -1 else 1
        val r = when {
            sorting and SORT_BY_SIZE != 0 -> size.compareTo(other.size)
            sorting and SORT_BY_DATE != 0 -> modified.compareTo(other.modified)
            sorting and SORT_BY_EXTENSION != 0 -> name.substringAfterLast('.', "").compareTo(other.name.substringAfterLast('.', ""), true)
            else -> name.compareTo(other.name, true)
        }
        return if (sorting and SORT_DESCENDING != 0) -r else r
    }

    override fun toString() = "ListItem(path=$path, name=$name, isDirectory=$isDirectory, size=$size)"

    companion object {
        const val SORT_BY_NAME = 1
        const val SORT_BY_DATE = 2
        const val SORT_BY_SIZE = 4
        const val SORT_BY_EXTENSION = 8
        const val SORT_DESCENDING = 1024
        /** The order used by [compareTo]; set before sorting. */
        @JvmStatic var sorting = SORT_BY_NAME
    }
}

typealias FileDirItem = ListItem
typealias MediaItem = ListItem
typealias FileItem = ListItem
typealias FileDataClass = ListItem
