/*
 * Counts the items under each folder key from fetchFoldersForItems and gathers the folders into
 * hashMapForFoldersData. It then hands that map to zipFolderData on the main thread.
 */
package com.simplemobiletools.filemanager.pro.helpers

import com.simplemobiletools.commons.ListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DataViewModel.fetchZipFolders(dataList: ArrayList<ListItem>) {
    val foldersMap = fetchFoldersForItems(dataList)
    foldersMap.keys.toTypedArray().forEach { key ->
        val list = foldersMap[key]
        key.setChildrenCount(list?.size ?: 0)
        key.setItemsCount(list?.size ?: 0)
        // Null lists still get counts of 0 but are not stored.
        list?.let {
            hashMapForFoldersData[key] = it
        }
    }


    withContext(Dispatchers.Main) {
        zipFolderData.value = hashMapForFoldersData
        // Reassigning the field, rather than clearing it, leaves the published map intact for
        // observers.
        hashMapForFoldersData = hashMapOf()
    }
}
