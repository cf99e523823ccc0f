package com.example.cleanmaster

import app.cleanup.JunkFile

/**
 * Path and name copy to the same fields, as do the others; dateModified is not kept.
 */
fun CleanItem.ChildItem.toDisplayItem(): JunkFile {
    return JunkFile(
        path = path,
        name = name,
        size = size,
        isSelected = isSelected,
        sizeInFormat = sizeInFormat,
    )
}
