/*
 * Loads a path's listing in stages: it counts items on the IO dispatcher, prepares the list on IO,
 * then shows it on the main thread. Each stage is skipped or dropped once the path changes or the
 * fragment detaches.
 */
package com.simplemobiletools.filemanager.pro.fragments

import com.simplemobiletools.commons.ListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.simplemobiletools.commons.FileDirItem

suspend fun ItemsFragment.openPathItems(originalPath: String, listItems: ArrayList<ListItem>) {
    if (currentPath != originalPath) { return }
    if (!isAdded) { return }
    FileDirItem.apply {
        val fileCount = withContext(Dispatchers.IO) { countOpenPathItems() }
        // The count ran off the main thread, so check again before storing it.
        if (currentPath != originalPath || !isAdded) { return }
        setCount(fileCount)
    }
    withContext(Dispatchers.IO) { prepareOpenPathItems(listItems) }
    withContext(Dispatchers.Main) {
        if (currentPath == originalPath && isAdded) { showOpenPathItems(listItems) }
    }

}
