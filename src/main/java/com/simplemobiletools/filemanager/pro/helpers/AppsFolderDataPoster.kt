/*
 * Hands the accumulated folder map to videoFolderData, then swaps in a new empty map for the next
 * fetch.
 */
package com.simplemobiletools.filemanager.pro.helpers

class AppsFolderDataPoster(private val model: DataViewModel) {
    fun post() {
        model.videoFolderData.value = model.hashMapForFoldersData
        model.hashMapForFoldersData = HashMap()
    }
}
