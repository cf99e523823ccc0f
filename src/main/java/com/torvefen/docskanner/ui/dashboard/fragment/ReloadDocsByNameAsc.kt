package com.torvefen.docskanner.ui.dashboard.fragment

import com.torvefen.docskanner.ui.views.docs.DocsUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DashboardFragment.reloadDocsByNameAsc() {
    if (viewModel.docsUiState.value is DocsUiState.Result) {
        val state = viewModel.docsUiState.value as DocsUiState.Result
        // Built on Dispatchers.IO; state.model is replaced before docsView gets the state.
        state.model = withContext(Dispatchers.IO) {
            if (isSortToggled) {
                // Toggled: filter by checkPdfEncrypted, then sort by name.
                state.model.filter { checkPdfEncrypted(it.filePath) }.sortedWith(
                    DocNameAscComparator()
                )
            } else {
                state.model.sortedWith(DocNameAscComparatorCopy())
            }
        }
        binding.docsView.uiState = viewModel.docsUiState.value as DocsUiState.Result
        binding.docsView.refresh()
    }

    // Dismissed even when no Result is shown.
    dialogBtmSheet?.dismiss()
}
