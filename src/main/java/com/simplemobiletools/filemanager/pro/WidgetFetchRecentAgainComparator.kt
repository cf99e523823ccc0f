/*
 * Orders list items oldest first, ascending by modified time, for use with the standard sorting
 * calls.
 */
package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.ListItem
import java.util.Comparator

class WidgetFetchRecentAgainComparator : Comparator<ListItem> {

    /**
     * compareValues orders by the modified time.
     */
    override fun compare(o1: ListItem, o2: ListItem) =
        compareValues(o1.modified, o2.modified)
}
