// Stand-in for the Google Mobile Ads next-gen SDK (InterstitialAdPreloader): every preload reports
// a failure at once; no ad is ever available.
package com.google.android.libraries.ads.mobile.sdk.interstitial

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback
import com.google.android.libraries.ads.mobile.sdk.common.PreloadConfiguration

object InterstitialAdPreloader {
    private val started = HashSet<String>()

    @JvmStatic
    fun start(preloadId: String, preloadConfiguration: PreloadConfiguration, preloadCallback: PreloadCallback?): Boolean {
        synchronized(started) { started += preloadId }
        preloadCallback?.onAdFailedToPreload(preloadId, LoadAdError.noFill(preloadConfiguration.request.adUnitId))
        return true
    }

    @JvmStatic fun isAdAvailable(preloadId: String) = false
    @JvmStatic fun pollAd(preloadId: String): InterstitialAd? = null
    @JvmStatic fun destroy(preloadId: String) = synchronized(started) { started.remove(preloadId) }
}
