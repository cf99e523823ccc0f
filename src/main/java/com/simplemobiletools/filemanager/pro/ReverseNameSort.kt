/*
 * Copies the fragment's list into the target and orders it by descending sort key: an ascending
 * sort, then a reverse.
 */
package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.ListItem

class ReverseNameSort(
    private val tempList: ArrayList<ListItem>,
    private val fragment: ItemsListFragment,
) {
    fun run() {
        tempList.addAll(fragment.list)
        if (tempList.size > 1) {
            tempList.sortWith(SortKeyComparator())
        }
        tempList.reverse()
    }
}
