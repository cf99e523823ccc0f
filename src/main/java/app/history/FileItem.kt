package app.history

import android.graphics.drawable.Drawable

/** A file of the transfer history, as listed in the history tab. */
data class FileItem(
    val path: String?,
    val name: String?,
    val thumbPath: String?,
    val apkIcon: Drawable?,
    val extension: String?,
    val size: String?,
    var isSelected: Boolean,
    val lastModified: Long,
)
