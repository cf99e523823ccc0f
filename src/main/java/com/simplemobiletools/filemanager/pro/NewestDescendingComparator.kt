/*
 * Orders duplicate groups by newest, most recent first, because b is compared first.
 */
package com.simplemobiletools.filemanager.pro

private class NewestDescendingComparator : Comparator<DuplicateGroupUi> {
    override fun compare(
        a: DuplicateGroupUi,
        b: DuplicateGroupUi
    ) = compareValues(b.newest, a.newest)
}
