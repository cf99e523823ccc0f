/*
 * Swaps in new recent-files data and refreshes; runCatching captures any exception as a Result.
 */
package com.simplemobiletools.filemanager.pro.adapters

import com.simplemobiletools.filemanager.pro.RecentUpdatedFiles

fun AdapterForRecentFiles.applyRecentFiles(newRecent: RecentUpdatedFiles) = runCatching {
    mRecent = newRecent
    notifyDataSetChangedSafely()
}
