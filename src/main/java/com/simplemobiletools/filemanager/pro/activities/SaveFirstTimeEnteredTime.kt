/*
 * Stores the current epoch time in milliseconds under FIRST_TIME_USER_ENTERED_TIME in
 * AppPreferences.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.simplemobiletools.commons.AppPreferences

internal suspend fun FileManagerMainActivity.saveFirstTimeEnteredTime() =
    AppPreferences.putLong(this, "FIRST_TIME_USER_ENTERED_TIME", System.currentTimeMillis())
