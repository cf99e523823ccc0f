/*
 * Appends each immediate subdirectory of the documents storage folder to the caller's list, then
 * posts that list to the view model on the main dispatcher.
 */
package com.beldarex.hiderx

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import storage.StoragePaths

suspend fun loadDocumentsFolders(folderPaths: ArrayList<String>, viewModel: DataViewModel) {
    val dir = File(StoragePaths.documentsFolderPath())
    val folders = dir.listFiles()
    // A missing or unreadable folder gives null here, and the list is still posted.
    if (folders != null && folders.isNotEmpty()) {
        dir.listFiles()!!.forEach {
            if (it.isDirectory) folderPaths.add(it.path)
        }
    }
    withContext(Dispatchers.Main) {
        viewModel.postDocumentsFolders(folderPaths)
    }
}
