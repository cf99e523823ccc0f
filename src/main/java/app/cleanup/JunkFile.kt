package app.cleanup

/** A junk file or folder found by the scan. */
data class JunkFile(
    val path: String,
    val name: String,
    val size: Long,
    val dateModified: Long = 0L,
    var isSelected: Boolean = false,
    val sizeInFormat: String = ""
)
