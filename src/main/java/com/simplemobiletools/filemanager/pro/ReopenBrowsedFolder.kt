package com.simplemobiletools.filemanager.pro

internal fun ItemsListFragment.reopenBrowsedFolder(browsedFolderPath: String) {
    //check if fragment is attached to an activity
    if (this.isAdded) {
        // A detached fragment ignores the request instead of opening the path.
        this.openPath(browsedFolderPath)
    }
}
