package com.example.cleanmaster

/** A file the cleaner lists: its path, name, size (bytes and shown), date, and whether it is picked. */
data class FileItem(
    var path: String?,
    var title: String,
    var size: Long,
    var dateModified: Long,
    var isSelected: Boolean,
    var sizeString: String
)
