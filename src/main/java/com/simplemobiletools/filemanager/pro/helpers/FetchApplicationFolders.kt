/*
 * Stages application items grouped per folder in the shared map, with each folder's counts set to
 * its group size, then publishes them on the main thread.
 */
package com.simplemobiletools.filemanager.pro.helpers

import com.simplemobiletools.commons.ListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DataViewModel.fetchApplicationFolders(dataList: java.util.ArrayList<ListItem>) {
    val hashMap = fetchFoldersForItems(dataList)
    hashMap.keys.toTypedArray().forEach { applicationFolder ->
        with(hashMap[applicationFolder]) {
            applicationFolder.setChildCount(this?.size ?: 0)
            applicationFolder.setItemCount(this?.size ?: 0)
        }

        hashMap[applicationFolder]?.let {
            // A key already in the shared map is overwritten, and null groups are not added.
            hashMapForFoldersData[applicationFolder] = it
        }
    }
    withContext(Dispatchers.Main) {
        publishApplicationFolders()
    }
}
