package com.torvefen.docskanner.ui.dashboard.fragment

/**
 * Same check as isNotEncryptedPdfFirst: true only when checkPdfEncrypted returns false.
 */
fun isNotEncryptedPdfSecond(fragment: DashboardFragment, path: String?): Boolean = fragment.checkPdfEncrypted(path).not()
