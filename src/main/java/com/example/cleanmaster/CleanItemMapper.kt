package com.example.cleanmaster

import app.cleanup.JunkFile

/**
 * Path becomes id and name becomes conut. Other fields copy unchanged.
 */
fun CleanItem.ChildItem.toDisplayItem(): JunkFile {
    return JunkFile(
        id = path,
        conut = name,
        size = size,
        isSelected = isSelected,
        sizeInFormat = sizeInFormat,
    )
}
