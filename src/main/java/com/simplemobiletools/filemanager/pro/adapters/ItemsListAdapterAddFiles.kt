package com.simplemobiletools.filemanager.pro.adapters

import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.commons.FileDirItem

// A single given item replaces the selection; the list that was used is returned
internal fun addFilesCoroutine(
    listItem: ListItem?,
    selectedItems: ArrayList<FileDirItem>,
    pathss: ArrayList<String>?,
): ArrayList<FileDirItem> {
    val source = listItem?.let { arrayListOf<FileDirItem>(it) } ?: selectedItems
    for (item in source) {
        // Only folders are added; a null pathss still returns source.
        if (item.isDirectory) {
            pathss?.add(item.path)
        }
    }
    return source
}
