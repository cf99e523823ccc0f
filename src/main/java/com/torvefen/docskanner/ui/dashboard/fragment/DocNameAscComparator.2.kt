package com.torvefen.docskanner.ui.dashboard.fragment

import com.torvefen.docskanner.ui.views.docs.DocModel
import java.util.Locale

class DocNameAscComparator : Comparator<DocModel>
{
    /**
     * Locale.ROOT lowercasing keeps case out of the order on every device locale.
     */
    override fun compare(docModel1: DocModel, docModel2: DocModel): Int
    {
        return compareValues(docModel1.name.lowercase(Locale.ROOT),
                docModel2.name.lowercase(Locale.ROOT))
    }
}
