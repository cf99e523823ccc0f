/*
 * Reads the FIRST_TIME_USER boolean from AppPreferences with the activity as context, passing
 * false as the fallback argument.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.simplemobiletools.commons.AppPreferences

internal suspend fun FileManagerMainActivity.isFirstTimeUser(): Boolean =
    AppPreferences.getBoolean(
        this,
        "FIRST_TIME_USER",
        false
    )
