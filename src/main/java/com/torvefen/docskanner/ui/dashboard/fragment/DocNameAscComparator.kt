/*
 * Sorts documents A to Z by name, ignoring letter case.
 */
package com.torvefen.docskanner.ui.dashboard.fragment

import com.torvefen.docskanner.ui.views.docs.DocModel
import java.util.Locale

class DocNameAscComparator : Comparator<DocModel> {
    override fun compare(doc1: DocModel, doc2: DocModel): Int {
        // Locale.ROOT keeps lowercasing independent of device locale, so "apple" precedes
        // "Banana".
        return compareValues(doc1.name.lowercase(Locale.ROOT), doc2.name.lowercase(Locale.ROOT))
    }
}
