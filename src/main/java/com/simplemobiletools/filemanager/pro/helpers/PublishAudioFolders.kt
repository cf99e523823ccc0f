/*
 * Moves the staged folder map into audioFolderData and resets the staging map.
 */
package com.simplemobiletools.filemanager.pro.helpers

suspend fun DataViewModel.publishAudioFolders() {
    audioFolderData.value = hashMapForFoldersData
    hashMapForFoldersData = hashMapOf()
}
