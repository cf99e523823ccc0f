/*
 * Orders documents by originalSize, smallest first.
 */
package com.torvefen.docskanner.ui.dashboard.fragment

import com.torvefen.docskanner.ui.views.docs.DocModel

class DocSizeAscComparator : Comparator<DocModel>
{
    override fun compare(docModel1: DocModel, docModel2: DocModel): Int
    {
        // For sizes 10 and 20 the result is negative, so 10 sorts first.
        return (compareValues(docModel1.originalSize, docModel2.originalSize))
    }
}
