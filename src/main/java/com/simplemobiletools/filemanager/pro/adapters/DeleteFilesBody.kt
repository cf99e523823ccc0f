/*
 * Deletes either one given item or the adapter's current selection, then drops those entries from
 * the displayed list and redraws. The path to check is resolved first, a root-only path is refused
 * on unrooted devices, and the storage-access dialog gates the rest through its callback. On
 * approval the items are split into a delete list, passed to the listener, and a keep list, which
 * replaces the backing list on the UI thread.
 */
package com.simplemobiletools.filemanager.pro.adapters

import com.example.resources.runOnMainThread
import com.example.resources.runOnMainDispatcher
import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.filemanager.pro.R
import com.simplemobiletools.filemanager.pro.extensions.isPathOnRoot
import extensions.toast

suspend fun ItemsListAdapter.deleteFilesBody(listItem: ListItem?, callback: () -> Unit) {
    // A passed item takes precedence over the selection; with neither, nothing happens.
    val path = listItem?.itemPath ?: getFirstSelectedItemPath() ?: return
    try {
        // The root check runs on the main dispatcher; any exception here silently aborts the
        // deletion.
        if (activity.isPathOnRoot(path) && !runOnMainDispatcher { activity.rootedDeviceCheck() }) {
            activity.toast(R.string.rooted_device_only)
            if (listItem != null || actMode == null) finishActMode()
            return
        }
    } catch (e: Exception) {
        return
    }

    try {
        activity.handleSAFDialog(path) { granted ->
            runOnMainThread {
                if (!granted) {
                    if (listItem != null || actMode == null) activity.runOnUiThread { finishActMode() }
                    return@runOnMainThread
                }

                // In hidden-item mode with a non-empty hidden list, that list is used; the swap
                // below tests the same condition so newItems replaces the list it came from.
                val allItems = if (showHid && !showHidInternal && hiddenList.size > 0) hiddenList
                else listItems

                val itemsToDelete = ArrayList<ListItem>()
                val newItems = ArrayList<ListItem>(allItems.size)

                if (listItem != null) {
                    itemsToDelete.add(listItem)
                    // Every entry sharing the item's path is dropped, not only the first.
                    allItems.forEach { if (it.path != listItem.path) newItems.add(it) }
                } else {
                    // Fast lookup for the selected paths
                    val selected = selectedKeysSnapshot().toHashSet()
                    // One pass splits the items; a selected item that is not a real entry is kept
                    // rather than deleted.
                    allItems.forEach { item ->
                        if (isRealEntry(item) && selected.contains(item.path)) {
                            itemsToDelete.add(item)
                        } else {
                            newItems.add(item)
                        }
                    }
                }

                removeSelectedItems(ArrayList())
                listener?.deleteFiles(itemsToDelete)

                activity.runOnUiThread {
                    callback()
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
        // Errors while showing the dialog are ignored
    }
}
