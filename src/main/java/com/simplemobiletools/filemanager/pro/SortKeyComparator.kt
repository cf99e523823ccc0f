/*
 * Orders list items ascending by sortKey through compareValues, which puts a null key before any
 * non-null key.
 */
package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.ListItem

class SortKeyComparator : Comparator<ListItem> {
    override fun compare(first: ListItem, second: ListItem): Int = compareValues(first.sortKey(), second.sortKey())
}
