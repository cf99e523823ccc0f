package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.RemoteConfigUtils

/**
 * Passes applicationContext to the remote config lookup instead of the activity.
 */
suspend fun FileManagerMainActivity.scheduleInactiveWorkerWorker11NotIntervalTime1(): Long =
    RemoteConfigUtils.instance.getInactiveUserNotiDuration( this@scheduleInactiveWorkerWorker11NotIntervalTime1.applicationContext)
