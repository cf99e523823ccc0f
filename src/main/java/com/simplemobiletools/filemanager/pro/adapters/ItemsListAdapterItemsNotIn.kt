/*
 * Filters the current items down to those whose paths are absent from the given set.
 */
package com.simplemobiletools.filemanager.pro.adapters

import com.simplemobiletools.commons.ListItem

internal fun ItemsListAdapter.itemsNotIn(
    paths: HashSet<String>,
): ArrayList<ListItem> {
    // hiddenList is used only when it is non-empty.
    val source = if (showHid && !showHidInternal && hiddenList.size > 0) hiddenList else listItems
    return ArrayList(source.filter { !paths.contains(it.path) })
}
