/*
 * Does the same as the second-store variant, but over storedItems. Sibling paths are appended to
 * the caller's list, published to DataHolderforImageViewer and shown through showPhotoViewerAt.
 */
package com.simplemobiletools.filemanager.pro

import com.example.resources.DataHolderforImageViewer
import com.simplemobiletools.commons.FileDirItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public fun ItemsListFragment.openPhotoViewerOnStoredItems(
    mFileList_local: ArrayList<String>,
    item: FileDirItem,
) {
    val mediaSiblings_localList = ArrayList<FileDirItem>()

    mediaSiblings_localList.addAll(mediaSiblings(storedItems))

    mediaSiblings_localList.forEach {
        mFileList_local.add(it.path)
    }

    if (mFileList_local.isEmpty()) {
        mFileList_local.add(item.path)
    }

    val tappedMediaIndex = tappedMediaIndex(mFileList_local,item)


    DataHolderforImageViewer.INSTANCE.imagePaths = mFileList_local


    // This function is not suspend, so it starts a main-dispatcher coroutine to call the suspend
    // showPhotoViewerAt, and it returns before the viewer is loaded.
    val local_scope = CoroutineScope(Dispatchers.Main)
    local_scope.launch {

        showPhotoViewerAt(tappedMediaIndex)
    }

}
