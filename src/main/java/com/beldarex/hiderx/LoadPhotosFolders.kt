/*
 * Appends the photos storage folder's direct subdirectories to the given list, which is not
 * cleared first, then posts it to the view model on the main dispatcher.
 */
package com.beldarex.hiderx

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import storage.StoragePaths

suspend fun loadPhotosFolders(folderPaths: ArrayList<String>, viewModel: DataViewModel) {
    val dir = File(StoragePaths.photosFolderPath())
    val folders = dir.listFiles()
    if (folders != null && folders.isNotEmpty()) {
        dir.listFiles()!!.forEach {
            if (it.isDirectory) folderPaths.add(it.path)
        }
    }
    withContext(Dispatchers.Main) {
        viewModel.postPhotosFolders(folderPaths)
    }
}
