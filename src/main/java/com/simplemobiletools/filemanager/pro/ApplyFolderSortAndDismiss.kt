/*
 * Stores and applies a folder sort, then dismisses the dialog; skipped when the fragment is
 * detached.
 */
package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.ListItem

internal suspend fun ItemsListFragment.applyFolderSortAndDismiss(
    folderSort: Int,
    listItems: ArrayList<ListItem>
) {
    if (!isAdded) return

    activity?.invalidateOptionsMenu()
    // A stored -1 marks this as the first sort.
    firstTimeSorting = this.sortByValue == -1
    sortByValue = folderSort
    applySorting(this.sortByValue, listItems)
    this.dismissDialog()
}
