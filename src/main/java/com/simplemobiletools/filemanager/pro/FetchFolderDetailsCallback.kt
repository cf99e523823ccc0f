/*
 * Hands an already fetched FileList straight to the given callback.
 */
package com.simplemobiletools.filemanager.pro

import com.google.api.services.drive.model.FileList

suspend fun fetchFolderDetailsCallback(
    callback: (FileList) -> Unit,
    fileList: FileList
) {
    callback(fileList)
}
