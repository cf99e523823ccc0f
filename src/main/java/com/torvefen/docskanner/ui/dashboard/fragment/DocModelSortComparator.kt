/*
 * Sorts documents by ascending lastModify, the same ordering DocModelOrderComparator gives.
 */
package com.torvefen.docskanner.ui.dashboard.fragment

import com.torvefen.docskanner.ui.views.docs.DocModel

class DocModelSortComparator : java.util.Comparator<DocModel> {

	override fun compare(docModel: DocModel, docModel2: DocModel): Int {
		// Equal lastModify values give zero, so a stable sort keeps their input order.
		return compareValues(docModel.lastModify, docModel2.lastModify);
	}
}
