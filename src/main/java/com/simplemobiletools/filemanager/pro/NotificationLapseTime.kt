/*
 * Suspends while RemoteConfigUtils supplies the notification lapse time for this screen.
 */
package com.simplemobiletools.filemanager.pro

import com.example.resources.RemoteConfigUtils

internal suspend fun SplashScreen.notificationLapseTime(): Long {
    return RemoteConfigUtils.getNotificationLapseTime(this)
}
