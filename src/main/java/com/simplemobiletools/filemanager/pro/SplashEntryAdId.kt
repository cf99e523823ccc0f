/*
 * Fetches the splash entry interstitial ad unit id from remote config.
 */
package com.simplemobiletools.filemanager.pro

import com.example.resources.RemoteConfigUtils

internal suspend fun SplashScreen.splashEntryAdId(): String {
    return RemoteConfigUtils.getSplashEntryInterstitialId(this)
}
