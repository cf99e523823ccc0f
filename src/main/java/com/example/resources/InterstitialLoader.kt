package com.example.resources

import android.app.Activity
import com.next.gen.sdk.runWhenActive

/**
 * Loads an interstitial into InterstitialManager, tagged with its ad unit; onLoaded runs on the
 * activity once an ad is held. A failed load leaves the held ad as it was.
 */
fun loadInterstitialAd(activity: Activity, adUnitId: String, onLoaded: (() -> Unit)?) {
    com.next.gen.sdk.loadInterstitialAd(adUnitId) { result ->
        val ad = result.ad
        if (!result.isLoaded || ad == null) return@loadInterstitialAd
        InterstitialManager.getOrCreateInstance().assignInterstitialAd(ad)
        InterstitialManager.tag = adUnitId
        activity.runWhenActive { onLoaded?.invoke() }
    }
}
