package com.torvefen.docskanner.ui.dashboard.fragment

import com.torvefen.docskanner.ui.views.docs.DocModel
import com.torvefen.docskanner.ui.views.docs.DocsState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun DashboardFragment.applyDocsUiState(uiState: DocsState) {
    // When sorting is not toggled, the given state is shown unchanged and nothing is filtered.
    if(!isSortToggled) {
        binding.docsView.setUiState(uiState)

        binding.docsView.setViewType(2)
        binding.docsView.setScreenName("home_screen")

        binding.docsView.render()

        return
    }

    // Reads the view model's current state, not uiState; any state that is not loaded gives null.
    val docsModelState =
      viewModel.docsUiState.value as? DocsState.LoadedState

    // Keeps only the documents accepted by checkPdfEncrypted; an unloaded state yields an empty list
    val filteredList: List<DocModel>? =
      withContext(Dispatchers.IO) {
          docsModelState?.model?.filter { model ->
              checkPdfEncrypted(model.filePath)
          }
      }

    // A null result becomes an empty loaded list, so the view still renders.
    val encryptedModelState = DocsState.LoadedState(filteredList ?: emptyList())
    binding.docsView.setUiState(encryptedModelState)
    binding.docsView.setViewType(2)
    binding.docsView.setScreenName("home_screen")

    binding.docsView.render()
}
