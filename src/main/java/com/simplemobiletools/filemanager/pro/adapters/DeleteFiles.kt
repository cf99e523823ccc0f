/*
 * Deletes either one given item or the current selection. After the root and storage-access checks
 * pass, it splits the displayed list into items to delete and items to keep. It passes the deleted
 * ones to the listener, then replaces the list with the kept items.
 */
package com.simplemobiletools.filemanager.pro.adapters

import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.filemanager.pro.R
import com.simplemobiletools.filemanager.pro.extensions.isPathOnRoot
import extensions.showToast

suspend fun ItemsListAdapter.deleteFiles(listItem: ListItem?) {
    // With no given item and no selection, the function returns without doing anything.
    val path = listItem?.itemPath ?: getFirstSelectedItemPath() ?: return
    try {
        if (activity.isPathOnRoot(path) && rootMissing()) {
            activity.showToast(R.string.rooted_device_only)
            // Action mode is closed only for single-item requests or when none is active, so an
            // open selection mode stays open.
            if (listItem != null || actMode == null) finishActMode()
            return
        }
        activity.handleSAFDialog(path) {
            com.example.resources.runOnMainThread {
            if (!it) {
                if (listItem != null || actMode == null) finishActMode()
                return@runOnMainThread
            }

            // The hidden list is edited when it is shown and non-empty, and the matching test
            // below writes the result back to that same list.
            val allItems = if (showHid && !showHidInternal && hiddenList.size > 0) hiddenList else listItems
            val pathsToDelete = ArrayList<ListItem>()
            val newItems = ArrayList<ListItem>(allItems.size)

            if (listItem != null) {
                pathsToDelete.add(listItem)
                allItems.forEach {
                    if (it.path != listItem.path) {
                        newItems.add(it)
                    }
                }
            } else {
                val currentKeys = selectedKeysSnapshot().toHashSet()
                allItems.forEach {
                    // Entries rejected by isRealEntry are kept even when their path is selected.
                    if (isRealEntry(it) && currentKeys.contains(it.path)) {
                        pathsToDelete.add(it)
                    } else {
                        newItems.add(it)
                    }
                }
            }

            // The selection is cleared before the listener deletes and the list is replaced.
            removeSelectedItems(ArrayList())
            listener?.deleteFiles(pathsToDelete)

            activity.runOnUiThread {
                if (showHid && !showHidInternal && hiddenList.isNotEmpty()) {
                    hiddenList = newItems
                } else {
                    listItems = newItems
                }
                notifyDataSetChanged()
            }
            }
        }
    } catch (e: Exception) {
        if (listItem != null || actMode == null) finishActMode()
    }
}
