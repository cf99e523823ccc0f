package app.model

import android.net.Uri

/** An audio or video file offered for sending: sizes and durations already formatted. */
data class AudioItem(
    val name: String,
    val totalDuration: String?,
    val size: String?,
    val path: String,
    val uri: Uri?,
    var selected: Boolean?,
) {
    val title get() = name
}
