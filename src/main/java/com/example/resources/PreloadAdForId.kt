/*
 * Hands one ad unit to the SDK's interstitial preloader with a request built for that unit. An
 * empty id starts nothing, and an exception from start is dropped so the caller never sees it.
 */
package com.example.resources

import android.app.Activity
import premium.PremiumChecker
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback
import com.google.android.libraries.ads.mobile.sdk.common.PreloadConfiguration
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdPreloader

/** Starts preloading interstitials of one ad unit for a screen; premium users get none. */
fun preloadAdForId(activity: Activity, adUnitId: String, callback: PreloadCallback?) {
    if (PremiumChecker.isPremium() || adUnitId.isEmpty()) return
    runCatching {
        InterstitialAdPreloader.start(adUnitId, PreloadConfiguration(request = AdRequest.Builder(adUnitId).build()), callback)
    }
}
