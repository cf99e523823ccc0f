/*
 * Collects the ids of image items, stores them in the shared DataHolderforImageViewer, and opens
 * the photo viewer at the selected item's position. The holder is filled before the viewer launch
 * is queued on Main.
 */
package com.simplemobiletools.filemanager.pro

import com.example.resources.DataHolderforImageViewer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun SignInActivity.openImage(driveItems: ArrayList<SignInListItem>, item: SignInListItem) {
    driveItems.filter { it.mime.contains("image") }
        .map { it.id }
        .let { imageFileList ->
            // Position of the selected item within the image-only list
            val newPos: Int = imageFileList.indexOfFirst { it == item.id }

            DataHolderforImageViewer.INSTANCE.imagePaths = ArrayList(imageFileList)
            CoroutineScope(Dispatchers.Main).launch {
                loadPhotoViewerFragment(newPos)
            }
        }
}
