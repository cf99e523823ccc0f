package com.torvefen.docskanner.ui.dashboard.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.torvefen.docskanner.ui.views.docs.DocsUiState

// Re-sorts the loaded documents off the main thread, then shows them and closes the sort dialog
internal suspend fun DashboardFragment.scanLoadSizeAsc()
{
    (viewModel.uiState.value as? DocsUiState.Result)?.let { state ->
        val dataList = withContext(Dispatchers.Default) {
            sizeAscDocs(state)
        }
        state.setModel(dataList)
        binding.docsView.setUiState(viewModel.uiState.value as DocsUiState.Result)
        binding.docsView.refresh()
    }
    // Dismissal runs outside the let, so the dialog closes even if the state is not a Result.
    dialogBtmSheet?.dismiss()
}
