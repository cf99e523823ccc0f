/*
 * Reads the LANGUAGE_BOTTOM_VISIBLE boolean from PreferenceStore, passing false as its fallback.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.PreferenceStore

suspend fun isShowLanguage(activity: FileManagerMainActivity): Boolean {
    return PreferenceStore.Companion.getBoolean(activity, "LANGUAGE_BOTTOM_VISIBLE", false)
}
