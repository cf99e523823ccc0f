/*
 * Fetches the inactive-user notification duration from RemoteConfigUtils, passing the activity's
 * application context.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.RemoteConfigUtils

suspend fun FileManagerMainActivity.loadInactiveUserNotiDuration(): Long =
    RemoteConfigUtils.instance.getInactiveUserNotiDuration( this@loadInactiveUserNotiDuration.applicationContext)
