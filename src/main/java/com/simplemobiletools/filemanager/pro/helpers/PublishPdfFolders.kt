/*
 * Sets pdfFolderData to the staged map, then replaces staging with an empty map.
 */
package com.simplemobiletools.filemanager.pro.helpers

suspend fun DataViewModel.publishPdfFolders() {
    pdfFolderData.value = hashMapForFoldersData
    hashMapForFoldersData = hashMapOf()
}
