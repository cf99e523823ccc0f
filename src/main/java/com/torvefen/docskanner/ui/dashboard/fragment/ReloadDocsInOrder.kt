package com.torvefen.docskanner.ui.dashboard.fragment

import com.torvefen.docskanner.ui.views.docs.DocsUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Re-sorts only a Result state; the bottom sheet is dismissed even when the state is not a Result.
 */
internal suspend fun DashboardFragment.reloadDocsInOrder() {
    if (viewModel.docsUiState.value is DocsUiState.Result) {
        val state = viewModel.docsUiState.value as DocsUiState.Result
        // Built on Dispatchers.IO and assigned back to state.model before docsView gets the state
        // and refreshes.
        state.model = withContext(Dispatchers.IO) {
            if (isSortToggled) {
                // Toggled: only docs for which checkPdfEncrypted returns true remain.
                state.model.filter { checkPdfEncrypted(it.filePath) }.sortedWith(
                    DocModelOrderComparator()
                )
            } else {
                state.model.sortedWith(DocModelSortComparator())
            }
        }
        binding.docsView.uiState = viewModel.docsUiState.value as DocsUiState.Result
        binding.docsView.refresh()
    }

    dialogBtmSheet?.dismiss()
}
