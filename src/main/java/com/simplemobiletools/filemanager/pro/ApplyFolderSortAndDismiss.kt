package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.t_2

internal suspend fun ItemsListFragment.applyFolderSortAndDismiss(
    folderSort: Int,
    listItems: ArrayList<t_2>
) {
    if (!isAdded) return

    activity?.invalidateOptionsMenu()
    // Must run before sortByValue is overwritten; -1 marks no earlier sort.
    firstTimeSorting = this.sortByValue == -1
    sortByValue = folderSort
    applySorting(this.sortByValue, listItems)
    this.dismissDialog()
}
