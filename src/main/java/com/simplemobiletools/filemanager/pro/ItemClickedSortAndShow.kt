package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.ListItem
import i9.A_2

class ItemClickedSortAndShow(
    private val tempList: ArrayList<ListItem>,
    private val fragment: ItemsListFragment,
) {
    fun run() {
        // The fragment list is merged in first, so it is sorted too.
        tempList.addAll(fragment.list)
        if (tempList.size > 1) {
            tempList.sortWith(ItemClickedNameComparator())
        }
        A_2.W(tempList)
    }
}
