/*
 * Re-syncs the listing after a lookup. A header folder becomes the current path under internal
 * storage, and the listing is reopened only when needed.
 */
package com.simplemobiletools.filemanager.pro.fragments

import android.os.Environment.DIRECTORY_DOWNLOADS
import com.simplemobiletools.filemanager.pro.extensions.config
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ItemsFragment.refreshItemsAfterLookup(isHeaderFolder: Boolean) {
    val internalPath = withContext(Dispatchers.IO) { context?.config?.internalStoragePath}
    if (isHeaderFolder) {
        headerShow = false
        currentPath = internalPath + "/" + currentFolderHeader
        // Downloads is reopened from storage, while other header folders reuse the in-memory list.
        if (currentFolderHeader == DIRECTORY_DOWNLOADS) {
            openPath(currentPath)
        } else {
            storedItems = list
            addItems(storedItems,true)
        }
    } else {
        // Reopen only when the current path differs from the header folder's path under internal
        // storage.
        if (currentPath != internalPath + "/" + currentFolderHeader) {
            openPath(currentPath)
        }
    }
}
