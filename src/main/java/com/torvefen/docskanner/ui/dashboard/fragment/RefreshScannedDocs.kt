package com.torvefen.docskanner.ui.dashboard.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.torvefen.docskanner.ui.views.docs.DocsUiState

suspend fun refreshScannedDocs(fragment: DashboardFragment) {

        // Throws ClassCastException unless the current state is a DocsUiState.Result.
        val loaded = fragment.viewModel.mergedDocsState.value as DocsUiState.Result

        // Each document is checked on an IO thread. The model swap and view updates below run in
        // the caller's context.
        val filteredList = withContext(Dispatchers.IO) {
            filterEncryptedDocs(loaded, fragment)
        }

        // Replaces the list inside the Result that was read above. No new state is emitted.
        loaded.model = filteredList

        fragment.binding.docsView.setUiState(fragment.viewModel.mergedDocsState.value as DocsUiState.Result)
        fragment.binding.docsView.refresh()
}
