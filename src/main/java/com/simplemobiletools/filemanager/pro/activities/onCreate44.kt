package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.RemoteConfigUtils

/**
 * Returns isEntryInstEnabled without inverting it, unlike onCreate43.
 */
suspend fun FileManagerMainActivity.onCreate44(): Boolean = RemoteConfigUtils.instance.isEntryInstEnabled(this)
