package app.model

import android.net.Uri

/** An image offered for sending. */
data class ImageItem(
    val name: String,
    val path: String,
    val uri: Uri,
    var selected: Boolean?,
    val size: String?,
) {
    val title get() = name
}
