package com.simplemobiletools.commons

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deleteSelectedFiles(fragment: ViewPagerFragment): Unit {
    // File info is shown only when a path exists, but the notify step below always runs.
    if (ViewPagerFragment.getFilePathOf(fragment) != null) {
        ViewPagerFragment.showFileInfoFor(fragment, ViewPagerFragment.getFilePathOf(fragment)!!)
    }
    // Tell the listener on the main thread
    withContext(Dispatchers.Main) {
        notifyFileDeleted(fragment)
    }
}
