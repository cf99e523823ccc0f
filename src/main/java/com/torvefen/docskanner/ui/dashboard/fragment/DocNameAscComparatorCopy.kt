/*
 * Sorts documents alphabetically A to Z by name, ignoring case.
 */
package com.torvefen.docskanner.ui.dashboard.fragment

import com.torvefen.docskanner.ui.views.docs.DocModel
import java.util.Locale

class DocNameAscComparatorCopy : Comparator<DocModel> {
    override fun compare(doc1: DocModel, doc2: DocModel): Int {
        // Lowercasing with Locale.ROOT puts "apple" before "Banana" on every device locale.
        return compareValues(doc1.name.lowercase(Locale.ROOT), doc2.name.lowercase(Locale.ROOT))
    }
}
