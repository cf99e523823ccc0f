package com.torvefen.docskanner.ui.dashboard.fragment

import com.example.resources.PreferenceStore

/**
 * Returns the flag stored under the path key, read with the fragment's activity as the context.
 */
fun enableLto(fragment: DashboardFragment, path: String): Boolean {
    val preferenceStore = PreferenceStore.Companion
    val context = fragment.activity
    return preferenceStore.checkFlag(context, path, true)
}
