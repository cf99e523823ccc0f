package com.torvefen.docskanner.ui.dashboard.fragment

import com.torvefen.docskanner.ui.views.docs.DocModel

class DocNameDescComparator : Comparator<DocModel>
{
    /**
     * Orders by originalSize ascending, e.g. 10 before 200; the name is not compared.
     */
    override fun compare(docModel1: DocModel, docModel2: DocModel): Int
    {
        return (compareValues(docModel1.originalSize, docModel2.originalSize))
    }
}
