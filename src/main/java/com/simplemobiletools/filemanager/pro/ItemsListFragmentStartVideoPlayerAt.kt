/*
 * Starts the video player at a given position on the host activity, trying three host types; a
 * fragment attached to any other activity does nothing.
 */
package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity

fun ItemsListFragment.startVideoPlayerAt(position: Int) {
    (activity as? FileManagerMainActivity)?.apply {
        startVideoPlayer(position)
    }

    (activity as? RecentAddedFilesNotificationActivity)?.apply {
        startVideoPlayer(position)
    }

    (activity as? AddShortcutActivity)?.apply {
        startVideoPlayer(position)
    }

}
