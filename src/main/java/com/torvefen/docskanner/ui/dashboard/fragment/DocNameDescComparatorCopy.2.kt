package com.torvefen.docskanner.ui.dashboard.fragment

import com.torvefen.docskanner.ui.views.docs.DocModel
import java.util.Locale

class DocNameDescComparatorCopy : Comparator<DocModel>
{
    /**
     * Lowercasing with Locale.ROOT puts "apple" before "Banana", whatever the device locale.
     */
    override fun compare(docModel1: DocModel, docModel2: DocModel): Int
    {
        return compareValues(docModel1.name.lowercase(Locale.ROOT),
                docModel2.name.lowercase(Locale.ROOT))
    }
}
