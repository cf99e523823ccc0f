/*
 * Removes the selected items from the adapter by telling the listener, rebuilding the list without
 * their paths and ending selection mode, then refreshing.
 */
package com.simplemobiletools.filemanager.pro.adapters

import com.example.resources.runOnMainDispatcher

internal suspend fun ItemsListAdapter.removeSelectedFromList() {
    val removeFiles = runOnMainDispatcher { getSelectedFileDirItems() }
    listener?.removeFilesFromList(removeFiles)
    // A hash set keeps each path lookup in itemsNotIn at constant time.
    val paths = removeFiles.mapTo(HashSet<String>(removeFiles.size)) { it.path }
    val remainingItems = runOnMainDispatcher { itemsNotIn(paths) }
    updateItems(remainingItems)
    finishActMode()
    if (pathListActivity == "Status_Saver") {
        listener?.openThePath()
    }
    listener?.refreshItems(false)
    if (view != null) {
        showSnackBar()
    }
}
