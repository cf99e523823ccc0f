package com.simplemobiletools.filemanager.pro.activities

import com.simplemobiletools.filemanager.pro.extensions.config

/**
 * Always returns a value in 1..6, e.g. a stored 0 or 9 yields 1.
 */
suspend fun folderSortingConfig(activity: FileManagerMainActivity): Int {
    var sorting = activity.config.getFolderSorting("")
    // Fall back to 1 when the stored sorting is outside 1..6
    if (sorting !in 1..6) {
        sorting = 1
    }
    return sorting
}
