/*
 * Reads the stored time of the last cancelled notification: null only when prefs is null, 0 when
 * the key is missing.
 */
package com.simplemobiletools.filemanager.pro

import android.content.SharedPreferences

internal fun SplashScreen.lastNotificationCancelledTime(prefs: SharedPreferences?): Long? {
        return prefs?.getLong("LAST_NOTIFICATION_CANCELLED_TIME", 0)
    }
