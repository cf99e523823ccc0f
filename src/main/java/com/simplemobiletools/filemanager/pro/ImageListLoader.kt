/*
 * Builds the photo viewer's list from the folder's image entries, stores it in a shared holder,
 * and then opens the viewer on Main at the tapped item's index.
 */
package com.simplemobiletools.filemanager.pro

import com.example.resources.DataHolderforImageViewer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

suspend fun loadImageList(activity: SignInActivity, folderItems: Ref.ObjectRef<ArrayList<SignInListItem>>, item: SignInListItem) {
    val newPosition = Ref.IntRef()
    val imageIds = ArrayList<String>()
    // Collect only the image entries of the folder for the photo viewer
    for (folderItem in folderItems.element) {
        if (folderItem.mime.contains("image")) {
            imageIds.add(folderItem.id)
        }
    }
    // The index counts images only, so for [image A, doc, image B] tapping B gives 1, and a
    // non-image item gives -1.
    newPosition.element = imageIds.indexOf(item.id)
    DataHolderforImageViewer.INSTANCE.imagePaths = imageIds
    CoroutineScope(Dispatchers.Main).launch {
        activity.loadPhotoViewerFragment(newPosition.element)
    }
}
