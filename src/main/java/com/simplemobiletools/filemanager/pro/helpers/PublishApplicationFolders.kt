/*
 * Hands the staged map to applicationFolderData, then starts a fresh one.
 */
package com.simplemobiletools.filemanager.pro.helpers

suspend fun DataViewModel.publishApplicationFolders() {
    applicationFolderData.value = hashMapForFoldersData
    hashMapForFoldersData = hashMapOf()
}
