package com.torvefen.docskanner.ui.dashboard.fragment

import com.example.resources.PreferenceStore

/**
 * Stores false under the path as the key, using the fragment's activity as the context.
 */
fun resetLtoFlag(fragment: DashboardFragment, path: String) {
    val preferenceStore = PreferenceStore.Companion
    val context = fragment.activity
    preferenceStore.storeFlag(context, path, false)
}
