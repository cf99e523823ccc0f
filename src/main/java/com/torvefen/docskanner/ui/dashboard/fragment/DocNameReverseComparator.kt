/*
 * Orders documents by name from Z to A, ignoring letter case.
 */
package com.torvefen.docskanner.ui.dashboard.fragment

import com.torvefen.docskanner.ui.views.docs.DocModel
import java.util.Locale

class DocNameReverseComparator : Comparator<DocModel>
{
    override fun compare(docModel1: DocModel, docModel2: DocModel): Int
    {
        // Swapping the arguments reverses the order, and Locale.ROOT keeps lowercasing the same
        // whatever the device language.
        return (compareValues(docModel2.name.lowercase(Locale.ROOT),
                docModel1.name.lowercase(Locale.ROOT)))
    }
}
