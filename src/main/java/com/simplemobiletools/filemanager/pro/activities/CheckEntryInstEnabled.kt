/*
 * Reads the entry-interstitial flag from remote config for the main activity.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.RemoteConfigUtils

suspend fun FileManagerMainActivity.checkEntryInstEnabled(): Boolean{
    return RemoteConfigUtils.isEntryInstEnabled(this)
}
