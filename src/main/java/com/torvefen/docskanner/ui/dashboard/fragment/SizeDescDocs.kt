package com.torvefen.docskanner.ui.dashboard.fragment

import com.torvefen.docskanner.ui.views.docs.DocModel
import com.torvefen.docskanner.ui.views.docs.DocsUiState

internal fun DashboardFragment.sizeDescDocs(state: DocsUiState.Result): List<DocModel>
{
    // When toggled, keeps documents passing checkPdfEncrypted, largest first; otherwise keeps all,
    // by name Z to A.
    return if (isSortToggled()) {
        state.getModel()
            .filter { checkPdfEncrypted(it.filePath) }
            .sortedWith(DocSizeDescComparator())
    } else {
        state.getModel()
            .sortedWith(DocNameReverseComparator())
    }
}
