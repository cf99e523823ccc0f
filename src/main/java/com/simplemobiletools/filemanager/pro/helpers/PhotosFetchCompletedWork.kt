/*
 * Groups a photo list into folders through the model and sets each folder item's child and media
 * count to the size of its group, or 0 when the group is null. Only non-null groups are copied
 * into hashMapForImagesFoldersData. The work then switches to the main dispatcher and runs
 * PhotosFolderDataPoster, which publishes that map and resets it.
 */
package com.simplemobiletools.filemanager.pro.helpers

import com.simplemobiletools.commons.ListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PhotosFetchCompletedWork(private val model: DataViewModel, private val photosList: List<ListItem>) {
    suspend fun run() {
        // The cast throws ClassCastException unless the caller passes an ArrayList.
        val imageFolderDataMap = model.fetchFoldersForItems(photosList as ArrayList<ListItem>)
        for (item in imageFolderDataMap.keys.toTypedArray()) {
            val itemList = imageFolderDataMap[item]
            item.setChildrenCount(itemList?.size ?: 0)
            item.setMediaCount(itemList?.size ?: 0)
            itemList?.let {
                model.hashMapForImagesFoldersData[item] = itemList
            }
        }
        withContext(Dispatchers.Main){
            PhotosFolderDataPoster(model).post()
        }
    }
}
