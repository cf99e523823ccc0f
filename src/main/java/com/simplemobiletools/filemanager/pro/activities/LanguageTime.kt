/*
 * Returns the LANG_BOTTOM_TIME preference, which updateLanguageTime writes as epoch milliseconds.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.PreferenceStore

suspend fun languageTime(activity: FileManagerMainActivity): Long {
    return PreferenceStore.Companion.getLong(activity, "LANG_BOTTOM_TIME")
}
