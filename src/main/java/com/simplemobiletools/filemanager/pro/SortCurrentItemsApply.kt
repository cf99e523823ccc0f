package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.t_2

fun ItemsListFragment.sortCurrentItemsApply(
    visible: ArrayList<t_2>,
    withHidden: ArrayList<t_2>,
    hiddenItemsShow: Boolean
) {
    if (!isAdded) return
    itemsToSort = visible
    itemsToSortSecond = withHidden
    storedItemsSecond = withHidden
    scrollToTopOnNextRender = true
    // Shows the visible list when the list with hidden items is empty, even if hidden items should
    // show.
    if (hiddenItemsShow && withHidden.isNotEmpty()) {
        addItems(withHidden, true)
    } else {
        addItems(visible, true)
    }
}
