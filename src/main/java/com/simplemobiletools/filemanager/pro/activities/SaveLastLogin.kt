/*
 * Stores the current time in epoch seconds, not milliseconds, under LAST_LOGIN, using
 * PreferenceStore rather than AppPreferences.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.PreferenceStore

internal suspend fun FileManagerMainActivity.saveLastLogin() =
    PreferenceStore.putLong(
        this,
        "LAST_LOGIN",
        System.currentTimeMillis() / 1000L
    )
