package com.example.resources

import android.app.Activity
import com.next.gen.sdk.loadInterstitialAd
import com.next.gen.sdk.runWhenActive

/**
 * Loads an interstitial of [adId] and shows it; [callback] runs after it, or at once on the
 * activity when none loads.
 */
fun showAdWithId(activity: Activity, adId: String, callback: (() -> Unit)?) {
    loadInterstitialAd(adId) { result ->
        val ad = result.ad
        activity.runWhenActive {
            if (result.isLoaded && ad != null) {
                InterstitialManager.getOrCreateInstance().assignInterstitialAd(ad)
                InterstitialManager.tag = adId
                showInterstitialAd(activity, callback)
            } else callback?.invoke()
        }
    }
}
