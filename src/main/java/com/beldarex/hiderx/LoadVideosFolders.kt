/*
 * Collects the videos storage folder's subdirectories into the caller's list without descending
 * further, then posts the list to the view model from the main dispatcher.
 */
package com.beldarex.hiderx

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import storage.StoragePaths

suspend fun loadVideosFolders(folderPaths: ArrayList<String>, viewModel: DataViewModel) {
    val dir = File(StoragePaths.videosFolderPath())
    val folders = dir.listFiles()
    if (folders != null && folders.isNotEmpty()) {
        dir.listFiles()!!.forEach {
            if (it.isDirectory) folderPaths.add(it.path)
        }
    }
    withContext(Dispatchers.Main) {
        viewModel.postVideosFolders(folderPaths)
    }
}
