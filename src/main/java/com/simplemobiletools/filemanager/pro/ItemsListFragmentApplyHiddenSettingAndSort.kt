package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.ListItem

/**
 * Applies the hidden-items setting and shows [itemsToUse] sorted by [currentSort].
 */
suspend fun ItemsListFragment.applyHiddenSettingAndSort(
    showHid: Boolean,
    currentSort: Int,
    itemsToUse: ArrayList<ListItem>
) {
    // All three hidden flags get the same value before sorting.
    showHidden = showHid
    showHiddenItems = showHid
    mainAdapter?.showHid = showHid
    canExitFromHashMap = true
    openedHashMapFolderPath = null
    // Sorting runs last, after the hidden flags and folder state are set.
    applySorting(currentSort, itemsToUse, true)
}
