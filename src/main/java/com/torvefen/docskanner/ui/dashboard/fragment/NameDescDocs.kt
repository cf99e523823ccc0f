package com.torvefen.docskanner.ui.dashboard.fragment

import com.torvefen.docskanner.ui.views.docs.DocModel
import com.torvefen.docskanner.ui.views.docs.DocsUiState

internal fun DashboardFragment.nameDescDocs(state: DocsUiState.Result): List<DocModel>
{
    // When toggled, only documents passing checkPdfEncrypted remain, by size; otherwise all
    // remain, by name.
    return if (isSortToggled()) {
        state.getModel()
            .filter { checkPdfEncrypted(it.filePath) }
            .sortedWith(DocNameDescComparator())
    } else {
        state.getModel()
            .sortedWith(DocNameDescComparatorCopy())
    }
}
