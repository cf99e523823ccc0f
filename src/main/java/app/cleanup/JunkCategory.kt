package app.cleanup

/** A row of the junk list: its files (children) and their total size. */
data class JunkCategory(
    val title: String,
    val size: Long = 0L,
    val children: List<JunkFile>? = null,
    val isSelected: Boolean = false,
    val isAllSelected: Boolean = isSelected,
    val isDirectory: Boolean = false
)
