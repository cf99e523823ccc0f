/*
 * Refreshes the recent-media home screen widgets at splash time and may start the media tracking
 * service. If any of the three widget sizes has instances and the tracking service is not running,
 * each size with instances gets an update broadcast through sendWidgetUpdate. Separately, the
 * service is started when enough time has passed since the last login.
 */
package com.simplemobiletools.filemanager.pro

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import com.simplemobiletools.filemanager.pro.notification.BigRecentMediaAppWidgetProvider
import com.simplemobiletools.filemanager.pro.notification.MediaTrackerService
import com.simplemobiletools.filemanager.pro.notification.MediumRecentMediaAppWidgetProvider
import com.simplemobiletools.filemanager.pro.notification.RecentMediaAppWidgetProvider
import com.simplemobiletools.filemanager.pro.notification.isServiceRunning
import com.simplemobiletools.filemanager.pro.notification.startMediaTrackService

/**
 * timestamp is used as a threshold in milliseconds, not as a point in time.
 */
internal fun SplashScreen.refreshRecentWidgets(lastLogInTimestamp: Long?, timestamp: Long) {
    if (RecentMediaAppWidgetProvider.hasInstances(applicationContext, RecentMediaAppWidgetProvider::class.java) ||
        RecentMediaAppWidgetProvider.hasInstances(applicationContext, MediumRecentMediaAppWidgetProvider::class.java) ||
        RecentMediaAppWidgetProvider.hasInstances(applicationContext, BigRecentMediaAppWidgetProvider::class.java)
    ) {
        // Widget updates are sent only when the service is not running; the elapsed-time check
        // below runs either way.
        if (!isServiceRunning(MediaTrackerService::class.java, this)) {

            if (RecentMediaAppWidgetProvider.hasInstances(applicationContext, RecentMediaAppWidgetProvider::class.java)) {
                sendWidgetUpdate(RecentMediaAppWidgetProvider::class.java)
            }
            if (RecentMediaAppWidgetProvider.hasInstances(
                    applicationContext,
                    MediumRecentMediaAppWidgetProvider::class.java
                )
            ) {
                sendWidgetUpdate(MediumRecentMediaAppWidgetProvider::class.java)
            }
            if (RecentMediaAppWidgetProvider.hasInstances(
                    applicationContext,
                    BigRecentMediaAppWidgetProvider::class.java
                )
            ) {
                sendWidgetUpdate(BigRecentMediaAppWidgetProvider::class.java)
            }
        }


        // A null last-login time skips starting the service.
        if (lastLogInTimestamp != null) {
            // Example: last login 1,000, now 5,000, timestamp 3,000 gives 4,000 > 3,000, so the
            // service starts; a gap of exactly 3,000 does not start it.
            if (System.currentTimeMillis() - lastLogInTimestamp > timestamp) {
                startMediaTrackService(applicationContext)
            }
        }
    }
}

// Asks the given widget provider to refresh all of its widget instances.
private fun SplashScreen.sendWidgetUpdate(aClass: Class<*>) {
    val updateIntent = Intent(applicationContext, aClass)
    updateIntent.putExtra("CREATE_SERVICE", false)
    updateIntent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
    // The ids are looked up for this provider class when the broadcast is built, so every current
    // instance of that size is included.
    updateIntent.putExtra(
        AppWidgetManager.EXTRA_APPWIDGET_IDS,
        AppWidgetManager.getInstance(application)
            .getAppWidgetIds(ComponentName(application, aClass))
    )
    sendBroadcast(updateIntent)
}
