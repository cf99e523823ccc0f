/*
 * Orders documents by lastModify, newest first, because the second document's value is compared
 * before the first's.
 */
package com.torvefen.docskanner.ui.dashboard.fragment

import com.torvefen.docskanner.ui.views.docs.DocModel

class DocDateDescComparatorCopy : Comparator<DocModel> {
    override fun compare(doc1: DocModel, doc2: DocModel): Int {
        return compareValues(doc2.lastModify, doc1.lastModify)
    }
}
