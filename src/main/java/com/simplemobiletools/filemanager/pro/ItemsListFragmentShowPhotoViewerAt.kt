/*
 * Loads the photo viewer at the given index on a FileManagerMainActivity or AddShortcutActivity
 * host. With no activity or any other host, nothing happens.
 */
package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity

public suspend fun ItemsListFragment.showPhotoViewerAt(tappedMediaIndex: Int) {

    if (activity!=null && activity is FileManagerMainActivity){

        (activity as? FileManagerMainActivity)?.loadPhotoViewerFragment(tappedMediaIndex)
    }


    if (activity!=null && activity is AddShortcutActivity){

        (activity as? AddShortcutActivity)?.loadPhotoViewerFragment(tappedMediaIndex)
    }

}
