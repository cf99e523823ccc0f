/*
 * Orders duplicate groups by dupBytes, largest first, because b is compared before a.
 */
package com.simplemobiletools.filemanager.pro

private class DupBytesDescendingComparator : Comparator<DuplicateGroupUi> {
    override fun compare(
        a: DuplicateGroupUi,
        b: DuplicateGroupUi
    ) = compareValues(b.dupBytes, a.dupBytes)
}
