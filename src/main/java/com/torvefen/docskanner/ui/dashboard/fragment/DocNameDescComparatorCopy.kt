/*
 * Sorts documents reverse-alphabetically, Z to A, by name, ignoring case.
 */
package com.torvefen.docskanner.ui.dashboard.fragment

import com.torvefen.docskanner.ui.views.docs.DocModel
import java.util.Locale

class DocNameDescComparatorCopy : Comparator<DocModel> {
    override fun compare(doc1: DocModel, doc2: DocModel): Int {
        // Comparing doc2 before doc1 reverses the order: "Banana" precedes "apple".
        return compareValues(doc2.name.lowercase(Locale.ROOT), doc1.name.lowercase(Locale.ROOT))
    }
}
