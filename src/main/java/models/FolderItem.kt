package models

import android.graphics.drawable.Drawable

/** A tile of the home screen or of the shortcuts: a category, a tool or a pinned folder, with its count and size. */
class FolderItem(
    var folderId: Int,
    /** What the item stands for: a fixed tile's stored name, or a pinned folder's own path. */
    var path: String,
    var folderIcon: Int,
    var drawableIcon: Drawable?,
    var backgroundColor: Int,
    var folderColor: Int = 0,
    var size: Long = 0L,
    var pathName: String? = null,
    var isSelected: Boolean = false,
    var fileCount: Int = 0,
    /** The label shown. */
    var folderName: String,
) {
    /** Size as shown; blank until a size is known. */
    var sizeText = ""

    val id get() = folderId
    val name get() = folderName
    val iconRes get() = folderIcon
    val icon get() = folderIcon

    fun updateCount(n: Int) { fileCount = n }
    fun setChildCount(n: Int) = updateCount(n)
    fun setItemCount(n: Int) = updateCount(n)
    fun setChildrenCount(n: Int) = updateCount(n)
    fun setMediaCount(n: Int) = updateCount(n)
    fun setItemsCount(n: Int) = updateCount(n)
    fun setCountAudio(n: Int) = updateCount(n)
    fun updateSize(text: String?) { sizeText = text ?: "" }
    fun setCategorySize(text: String?) = updateSize(text)
}
