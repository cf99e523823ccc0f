/*
 * Keeps the items whose name contains the trimmed query, ignoring case, then returns them sorted
 * by sortOrder. Order 1 sorts by lowercased name ascending. Order 2 sorts by file size, largest
 * first. Any other value sorts by last-modified time, newest first. Items with a null name are
 * dropped whenever a filter applies.
 */
package app.filelist

object ItemFilterSorter {
    fun <T> filterAndSort(
        items: List<T>,
        query: String?,
        sortOrder: Int,
        getName: (T) -> String?,
        getPath: (T) -> String
    ): List<T> {
        var result = items
        // A null query becomes empty, and a query of only spaces trims to empty, so neither one
        // filters anything out.
        val q = query ?: ""
        val trimmed = q.trim()
        if (trimmed.isNotEmpty()) {
            val filtered = ArrayList<T>()
            for (item in items) {
                val name = getName(item)
                if (name != null && name.contains(trimmed, ignoreCase = true)) {
                    filtered.add(item)
                }
            }
            result = filtered
        }
        // Each branch returns a new sorted list. Values other than 1 and 2, including 0, sort
        // newest first: for times 300 and 100, tb.compareTo(ta) puts 300 ahead.
        result = when (sortOrder) {
            1 -> result.sortedWith { a, b ->
                val na = (getName(a) ?: "").lowercase()
                val nb = (getName(b) ?: "").lowercase()
                na.compareTo(nb)
            }
            2 -> result.sortedWith { a, b ->
                val sa = DateGrouper.getFileSize(getPath(a))
                val sb = DateGrouper.getFileSize(getPath(b))
                sb.compareTo(sa)
            }
            else -> result.sortedWith { a, b ->
                val ta = DateGrouper.getFileLastModified(getPath(a))
                val tb = DateGrouper.getFileLastModified(getPath(b))
                tb.compareTo(ta)
            }
        }
        return result
    }

    fun isNotZero(sortOrder: Int): Boolean = sortOrder != 0
}
