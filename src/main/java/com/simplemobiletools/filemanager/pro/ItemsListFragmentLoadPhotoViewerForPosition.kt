/*
 * Forwards a photo position to loadPhotoViewerFragment on the host activity, checking three host
 * types in turn; each cast is separate, and any other host ignores the call.
 */
package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity

fun ItemsListFragment.loadPhotoViewerForPosition(position: Int) {

    (activity as? FileManagerMainActivity)?.apply {
        loadPhotoViewerFragment(position)
    }

    (activity as? AddShortcutActivity)?.apply {
        loadPhotoViewerFragment(position)
    }

    (activity as? RecentAddedFilesNotificationActivity)?.apply {
        loadPhotoViewerFragment(position)
    }
}
