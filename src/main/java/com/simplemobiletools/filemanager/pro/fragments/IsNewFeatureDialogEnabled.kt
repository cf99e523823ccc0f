package com.simplemobiletools.filemanager.pro.fragments

import com.example.resources.PreferenceStore

/**
 * Reads the boolean stored under keyDialog, passing true as the fallback value.
 */
internal fun ItemsFragment.isNewFeatureDialogEnabled(keyDialog: String): Boolean =
    PreferenceStore.getBoolean(activity, keyDialog, true)
