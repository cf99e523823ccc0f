/*
 * Builds per-folder document groups, stores each group's size as the folder's child and item
 * count, and stages the groups for publishDocumentsFolders.
 */
package com.simplemobiletools.filemanager.pro.helpers

import com.simplemobiletools.commons.ListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DataViewModel.fetchDocumentsFolders(dataList: java.util.ArrayList<ListItem>) {
    val hashMap = fetchFoldersForItems(dataList)
    hashMap.keys.toTypedArray().forEach { documentFolder ->
        with(hashMap[documentFolder]) {
            documentFolder.setChildCount(this?.size ?: 0)
            documentFolder.setItemCount(this?.size ?: 0)
        }

        hashMap[documentFolder]?.let {
            hashMapForFoldersData[documentFolder] = it
        }
    }
    // Publishing runs on the main thread, only after every group is staged.
    withContext(Dispatchers.Main) {
        publishDocumentsFolders()
    }
}
