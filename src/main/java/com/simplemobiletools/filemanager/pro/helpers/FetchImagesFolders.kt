/*
 * Takes the folder map that fetchFoldersForItems builds from dataList and sets each key's children
 * and item counts to the size of its list. It collects the entries into
 * hashMapForImagesFoldersData, then publishes that map to imagesFolderData on the main thread.
 */
package com.simplemobiletools.filemanager.pro.helpers

import com.simplemobiletools.commons.ListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DataViewModel.fetchImagesFolders(dataList: ArrayList<ListItem>) {
    val foldersMap = fetchFoldersForItems(dataList)
    foldersMap.keys.toTypedArray().forEach { key ->
        val list = foldersMap[key]
        key.setChildrenCount(list?.size ?: 0)
        key.setItemsCount(list?.size ?: 0)
        // A key with a null list gets both counts set to 0 and is left out of the published map.
        if (list != null) {
            hashMapForImagesFoldersData[key] = list
        }
    }


    withContext(Dispatchers.Main) {
        imagesFolderData.value = hashMapForImagesFoldersData
        // The field is pointed at a new map instead of clearing the old one, so observers keep the
        // filled instance and the next call starts empty.
        hashMapForImagesFoldersData = hashMapOf()
    }
}
