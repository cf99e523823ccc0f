/*
 * Reads the stored night-mode preference, returning false when nothing has been saved.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.PreferenceStore

suspend fun FileManagerMainActivity.isNightModeEnabled(): Boolean{
    return PreferenceStore.getBoolean(this, "NIGHT_MODE",false)
}
