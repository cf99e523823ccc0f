/*
 * Orders ListItems by their sortKey(), using Kotlin's compareValues.
 */
package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.ListItem

internal class SearchQueryComparator() : Comparator<ListItem> {

    override fun compare(listItem: ListItem, listItem1: ListItem): Int {

        return compareValues(listItem.sortKey(), listItem1.sortKey())
    }
}
