/*
 * Logs the splash entry interstitial's lifecycle events under the screen's splashAdTag and clears
 * the shared InterstitialManager ad reference. The reference is cleared both when the ad shows and
 * when it is dismissed, so the manager no longer holds an ad that has been shown.
 */
package com.simplemobiletools.filemanager.pro

import android.util.Log
import com.example.resources.InterstitialManager
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback

internal class SplashEntryAdCallback(private val screen: SplashScreen) : InterstitialAdEventCallback {
    override fun onAdDismissedFullScreenContent() {
        Log.d(screen.splashAdTag, "splash entry ad dismissed")
        InterstitialManager.getOrCreateInstance().interstitialAd = null
    }

    override fun onAdImpression() {
        Log.d(screen.splashAdTag, "splash entry ad impression")
    }

    override fun onAdShowedFullScreenContent() {
        Log.d(screen.splashAdTag, "splash entry ad showed")
        InterstitialManager.getOrCreateInstance().interstitialAd = null
    }
}
