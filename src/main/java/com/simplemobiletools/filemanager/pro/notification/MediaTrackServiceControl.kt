/*
 * Top-level helpers that start or stop MediaTrackerService. A service is started only when it is
 * not found among the running services, and stopped only when it is found there. The match
 * compares the fully qualified class name against each entry returned by
 * ActivityManager.getRunningServices.
 */
package com.simplemobiletools.filemanager.pro.notification

import android.app.ActivityManager
import android.content.Context
import android.content.Intent

fun isServiceRunning(serviceClass: Class<out Any>, context: Context): Boolean {
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Int.MAX_VALUE sets no practical limit on how many running services the query returns.
    for (service in manager.getRunningServices(Int.MAX_VALUE)) {
        if (serviceClass.name == service.service.className) {
            return true
        }
    }
    return false
}

fun startMediaTrackService(context: Context) {
    if (!isServiceRunning(MediaTrackerService::class.java, context)) {
        try {
            // startService can throw, for example when a background start is not allowed. Any
            // exception is dropped, and the caller gets no result.
            context.startService(Intent(context, MediaTrackerService::class.java))
        } catch (anyException: Exception) {
        }
    }
}

fun stopMediaTrackService(context: Context) {
    if (isServiceRunning(MediaTrackerService::class.java, context)) {
        try {
            // Exceptions are dropped here in the same way as when starting.
            context.stopService(Intent(context, MediaTrackerService::class.java))
        } catch (anyException: Exception) {
        }
    }
}
