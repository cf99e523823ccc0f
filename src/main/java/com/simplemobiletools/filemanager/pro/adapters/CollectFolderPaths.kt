package com.simplemobiletools.filemanager.pro.adapters

import com.simplemobiletools.commons.ListItem

// A single given item replaces the selection; the list that was used is returned
internal fun collectFolderPaths(
    listItem: ListItem?,
    selectedItems: ArrayList<ListItem>,
    folderPaths: ArrayList<String>?,
): ArrayList<ListItem> {
    val source = listItem?.let { arrayListOf<ListItem>(it) } ?: selectedItems
    for (item in source) {
        // Only folders are added; a null folderPaths still returns source.
        if (item.isDirectory) {
            folderPaths?.add(item.path)
        }
    }
    return source
}
