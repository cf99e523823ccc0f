/*
 * Groups the items by folder, sets each folder's counts from its group size, and stages the groups
 * in the shared map before publishing them on the main thread.
 */
package com.simplemobiletools.filemanager.pro.helpers

import com.simplemobiletools.commons.ListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DataViewModel.fetchAllFolders(dataList: java.util.ArrayList<ListItem>) {
    val hashMap = fetchFoldersForItems(dataList)
    hashMap.keys.toTypedArray().forEach { pdfFolder ->
        with(hashMap[pdfFolder]) {
            // A folder whose group is null gets counts of 0.
            pdfFolder.setChildCount(this?.size ?: 0)
            pdfFolder.setItemCount(this?.size ?: 0)
        }

        hashMap[pdfFolder]?.let {
            hashMapForFoldersData[pdfFolder] = it
        }
    }
    withContext(Dispatchers.Main) {
        publishAllFolders()
    }
}
