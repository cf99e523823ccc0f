/*
 * Publishes staged folder groups to documentsFolderData; later staging writes into a new map.
 */
package com.simplemobiletools.filemanager.pro.helpers

suspend fun DataViewModel.publishDocumentsFolders() {
    documentsFolderData.value = hashMapForFoldersData
    hashMapForFoldersData = hashMapOf()
}
