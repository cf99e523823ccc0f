package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.t_2
import java.util.Comparator

class WidgetFetchRecentAgainComparator : Comparator<t_2> {

    /**
     * compareValues orders by the modified time.
     */
    override fun compare(o1: t_2, o2: t_2) =
        compareValues(o1.modified, o2.modified)
}
