package com.torvefen.docskanner.ui.dashboard.fragment

/**
 * True only when checkPdfEncrypted reports false for this path.
 */
fun isNotEncryptedPdfFirst(fragment: DashboardFragment, path: String?): Boolean = fragment.checkPdfEncrypted(path).not()
