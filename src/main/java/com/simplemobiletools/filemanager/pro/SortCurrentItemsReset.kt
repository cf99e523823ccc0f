/*
 * Clears both sort lists and shows an empty list, unless the fragment is detached.
 */
package com.simplemobiletools.filemanager.pro

fun ItemsListFragment.sortCurrentItemsReset() {
    if (!isAdded) return
    itemsToSort = ArrayList()
    itemsToSortSecond = ArrayList()
    addItems(ArrayList(), true)
}
