/*
 * Appends the paths of the items that mediaSiblings returns for storedItemsSecond to the caller's
 * list. It then publishes that list to DataHolderforImageViewer and asks the host activity to load
 * the photo viewer at the index that tappedMediaIndex computes from the same list.
 */
package com.simplemobiletools.filemanager.pro

import com.example.resources.DataHolderforImageViewer
import com.simplemobiletools.commons.FileDirItem
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity

public suspend fun ItemsListFragment.openPhotoViewerOnSecondStore(
    mFileList_local: ArrayList<String>,
    item: FileDirItem
) {
    val mediaSiblings_localList = mediaSiblings(storedItemsSecond)


    // Paths are appended, so any entries the caller already put in mFileList_local stay in front
    // of the siblings.
    mediaSiblings_localList.forEach {
        mFileList_local.add(it.path)
    }

    // With no siblings and an empty input list, the tapped item alone becomes the viewer list,
    // e.g. [] becomes [item.path].
    if (mFileList_local.isEmpty()) {
        mFileList_local.add(item.path)
    }

    val tappedMediaIndex = tappedMediaIndex(mFileList_local,item)


    DataHolderforImageViewer.INSTANCE.imagePaths = mFileList_local

    if (activity!=null && activity is FileManagerMainActivity){

        (activity as? FileManagerMainActivity)?.loadPhotoViewerFragment(tappedMediaIndex)
    }


    if (activity!=null && activity is AddShortcutActivity){

        (activity as? AddShortcutActivity)?.loadPhotoViewerFragment(tappedMediaIndex)
    }

}
