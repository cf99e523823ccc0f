/*
 * Orders documents newest first by comparing their lastModify values with the arguments swapped.
 */
package com.torvefen.docskanner.ui.dashboard.fragment

import com.torvefen.docskanner.ui.views.docs.DocModel

class DocDateDescComparator : Comparator<DocModel> {
    override fun compare(doc1: DocModel, doc2: DocModel): Int {
        return compareValues(doc2.lastModify, doc1.lastModify)
    }
}
