/*
 * Stores both sorted lists and shows the list with hidden items when requested and non-empty,
 * otherwise the visible list, scrolling to the top; it does nothing while the fragment is
 * detached.
 */
package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.ListItem

fun ItemsListFragment.sortCurrentItemsApply(
    visible: ArrayList<ListItem>,
    withHidden: ArrayList<ListItem>,
    hiddenItemsShow: Boolean
) {
    if (!isAdded) return
    itemsToSort = visible
    itemsToSortSecond = withHidden
    storedItemsSecond = withHidden
    scrollToTopOnNextRender = true
    if (hiddenItemsShow && withHidden.isNotEmpty()) {
        addItems(withHidden, true)
    } else {
        addItems(visible, true)
    }
}
