package com.torvefen.docskanner.ui.dashboard.fragment

import com.torvefen.docskanner.ui.views.docs.DocModel
import com.torvefen.docskanner.ui.views.docs.DocsUiState

/**
 * Keeps only the docs whose filePath checkPdfEncrypted reports as encrypted.
 */
fun filterEncryptedDocs(loaded: DocsUiState.Result, fragment: DashboardFragment): List<DocModel> =
    loaded.model.filter { fragment.checkPdfEncrypted(it.filePath) }
