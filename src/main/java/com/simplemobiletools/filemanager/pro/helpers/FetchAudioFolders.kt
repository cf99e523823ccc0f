/*
 * Groups the items by folder, sets each folder's counts to its group size and stages the non-null
 * groups in the shared map, without publishing them here.
 */
package com.simplemobiletools.filemanager.pro.helpers

import com.simplemobiletools.commons.ListItem

suspend fun DataViewModel.fetchAudioFolders(dataList: java.util.ArrayList<ListItem>) {
    val hashMap = fetchFoldersForItems(dataList)
    hashMap.keys.toTypedArray().forEach { audioFolder ->
        with(hashMap[audioFolder]) {
            audioFolder.setChildCount(this?.size ?: 0)
            audioFolder.setItemCount(this?.size ?: 0)
        }

        hashMap[audioFolder]?.let {
            hashMapForFoldersData[audioFolder] = it
        }
    }
}
