/*
 * Fetches the entry interstitial id for this activity from remote config.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.RemoteConfigUtils

suspend fun FileManagerMainActivity.loadEntryInterstitialId(): String{
    return RemoteConfigUtils.getEntryInterstitialId(this)
}
