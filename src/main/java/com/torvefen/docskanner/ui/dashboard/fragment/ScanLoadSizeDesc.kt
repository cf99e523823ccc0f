package com.torvefen.docskanner.ui.dashboard.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.torvefen.docskanner.ui.views.docs.DocsUiState

// Re-sorts the loaded documents off the main thread, then shows them and closes the sort dialog
internal suspend fun DashboardFragment.scanLoadSizeDesc()
{
    (viewModel.uiState.value as? DocsUiState.Result)?.let { state ->
        val dataList = withContext(Dispatchers.Default) {
            sizeDescDocs(state)
        }
        state.setModel(dataList)
        binding.docsView.setUiState(viewModel.uiState.value as DocsUiState.Result)
        binding.docsView.refresh()
    }
    // Runs whether or not a Result was loaded, so picking this sort always closes the dialog.
    dialogBtmSheet?.dismiss()
}
