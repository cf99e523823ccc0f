package com.simplemobiletools.filemanager.pro.adapters

import com.simplemobiletools.commons.FileDirItem

fun ItemsListAdapter.groupByRestoreDestination(files: List<FileDirItem>): List<kotlin.Pair<String, ArrayList<FileDirItem>>> {
    // Group the items by the folder they will be restored to, keeping first-seen order
    val groups = LinkedHashMap<String, ArrayList<FileDirItem>>()
    for (item in files) {
        groups.getOrPut(restoreDestinationFor(item)) { ArrayList() }.add(item)
    }
    // Each pair holds a destination folder and its items; empty input gives an empty list.
    return groups.map { it.key to it.value }
}
