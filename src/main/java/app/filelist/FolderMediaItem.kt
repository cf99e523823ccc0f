/*
 * Holds one media entry's path, type, thumbnail and checked state.
 */
package app.filelist

import android.net.Uri

data class FolderMediaItem(
    val path: String,
    val name: String,
    val type: String,
    val imageUri: Uri?,
    var isChecked: Boolean,
    val originalItem: Any?
)
