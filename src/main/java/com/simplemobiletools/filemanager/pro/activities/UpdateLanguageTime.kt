/*
 * Records the current epoch-millisecond time under LANG_BOTTOM_TIME, the value languageTime later
 * reads.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.PreferenceStore

suspend fun updateLanguageTime(activity: FileManagerMainActivity) {
    PreferenceStore.Companion.putLong(activity, "LANG_BOTTOM_TIME", System.currentTimeMillis())
}
