/*
 * Groups pdf items by folder, writes each group's size onto its folder and stages the group in the
 * shared map.
 */
package com.simplemobiletools.filemanager.pro.helpers

import com.simplemobiletools.commons.ListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DataViewModel.fetchPdfFolders(dataList: java.util.ArrayList<ListItem>) {
    val hashMap = fetchFoldersForItems(dataList)
    // For example, a folder with 3 items gets child count 3 and item count 3.
    hashMap.keys.toTypedArray().forEach { pdfFolder ->
        with(hashMap[pdfFolder]) {
            pdfFolder.setChildCount(this?.size ?: 0)
            pdfFolder.setItemCount(this?.size ?: 0)
        }

        hashMap[pdfFolder]?.let {
            hashMapForFoldersData[pdfFolder] = it
        }
    }
    withContext(Dispatchers.Main) {
        publishPdfFolders()
    }
}
