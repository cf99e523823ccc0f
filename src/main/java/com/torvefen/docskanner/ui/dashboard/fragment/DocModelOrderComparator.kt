/*
 * Orders documents by ascending lastModify, for use as a java.util.Comparator.
 */
package com.torvefen.docskanner.ui.dashboard.fragment

import com.torvefen.docskanner.ui.views.docs.DocModel

class DocModelOrderComparator : java.util.Comparator<DocModel> {

	override fun compare(docModel: DocModel, docModel2: DocModel): Int {
		// compareValues ranks a null value before any non-null one.
		return compareValues(docModel.lastModify, docModel2.lastModify);
	}
}
