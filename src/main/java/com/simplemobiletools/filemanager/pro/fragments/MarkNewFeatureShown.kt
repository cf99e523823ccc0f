package com.simplemobiletools.filemanager.pro.fragments

import com.example.resources.PreferenceStore

internal fun ItemsFragment.markNewFeatureShown(keyDialog: String) {
    // Sets the keyDialog flag to false; runCatching discards any exception from the write.
    runCatching { PreferenceStore.setFlag(activity, keyDialog, false) }
}
