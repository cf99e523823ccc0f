package com.torvefen.docskanner.ui.dashboard.fragment

import com.torvefen.docskanner.ui.views.docs.DocModel
import com.torvefen.docskanner.ui.views.docs.DocsUiState

internal fun DashboardFragment.sizeAscDocs(state: DocsUiState.Result): List<DocModel>
{
    // When toggled, keeps documents passing checkPdfEncrypted, smallest first; otherwise keeps
    // all, by name A to Z.
    return if (isSortToggled()) {
        state.getModel()
            .filter { checkPdfEncrypted(it.filePath) }
            .sortedWith(DocSizeAscComparator())
    } else {
        state.getModel()
            .sortedWith(DocNameAscComparator())
    }
}
