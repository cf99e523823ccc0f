/*
 * Orders duplicate groups by item count, largest group first, because b is compared first.
 */
package com.simplemobiletools.filemanager.pro

private class SizeDescendingComparator : Comparator<DuplicateGroupUi> {
    override fun compare(
        a: DuplicateGroupUi,
        b: DuplicateGroupUi
    ) = compareValues(b.items.size, a.items.size)
}
