/*
 * Lists the directories directly under the storage root, skipping the excluded, photos and videos
 * folders, and posts them to the view model on the main dispatcher.
 */
package com.beldarex.hiderx

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import storage.StoragePaths

suspend fun loadRootFolders(folderPaths: ArrayList<String>, viewModel: DataViewModel) {
    val dir = File(StoragePaths.rootDirectory().path)
    val folders = dir.listFiles()
    if (folders != null && folders.isNotEmpty()) {
        dir.listFiles()!!.forEach {
            // Folders with their own listing are left out of the root listing
            if (it.path != StoragePaths.excludedFolderPath()) {
                if (it.path != StoragePaths.photosFolderPath()) {
                    if (it.path != StoragePaths.videosFolderPath()) {
                        if (it.isDirectory) folderPaths.add(it.path)
                    }
                }
            }
        }
    }
    withContext(Dispatchers.Main) {
        viewModel.postRootFolders(folderPaths)
    }
}
