/*
 * Orders documents by originalSize, largest first.
 */
package com.torvefen.docskanner.ui.dashboard.fragment

import com.torvefen.docskanner.ui.views.docs.DocModel

class DocSizeDescComparator : Comparator<DocModel>
{
    override fun compare(docModel1: DocModel, docModel2: DocModel): Int
    {
        // The arguments are swapped compared with the ascending comparator, so for sizes 10 and
        // 20, 20 sorts first.
        return (compareValues(docModel2.originalSize, docModel1.originalSize))
    }
}
