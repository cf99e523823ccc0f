/*
 * Sorts documents Z to A by name, ignoring letter case.
 */
package com.torvefen.docskanner.ui.dashboard.fragment

import com.torvefen.docskanner.ui.views.docs.DocModel
import java.util.Locale

class DocNameDescComparator : Comparator<DocModel> {
    override fun compare(doc1: DocModel, doc2: DocModel): Int {
        // Swapped arguments reverse the order, so "Banana" precedes "apple" after lowercasing.
        return compareValues(doc2.name.lowercase(Locale.ROOT), doc1.name.lowercase(Locale.ROOT))
    }
}
