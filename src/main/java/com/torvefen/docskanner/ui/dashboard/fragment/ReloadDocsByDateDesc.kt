package com.torvefen.docskanner.ui.dashboard.fragment

import com.torvefen.docskanner.ui.views.docs.DocsUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DashboardFragment.reloadDocsByDateDesc() {
    if (viewModel.docsUiState.value is DocsUiState.Result) {
        val state = viewModel.docsUiState.value as DocsUiState.Result
        // Built on Dispatchers.IO and written to state.model before docsView refreshes.
        state.model = withContext(Dispatchers.IO) {
            if (isSortToggled) {
                // Toggled: docs failing checkPdfEncrypted are dropped before sorting.
                state.model.filter { checkPdfEncrypted(it.filePath) }.sortedWith(DocDateDescComparator())
            } else {
                state.model.sortedWith(DocDateDescComparatorCopy())
            }
        }
        binding.docsView.uiState = viewModel.docsUiState.value as DocsUiState.Result
        binding.docsView.refresh()
    }

    // Dismissed whatever the state is.
    dialogBtmSheet?.dismiss()
}
