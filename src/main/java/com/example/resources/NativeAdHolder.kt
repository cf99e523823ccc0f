/*
 * Process-wide holder for one preloaded native ad, created lazily through getOrCreateInstance or
 * its alias getInstance.
 */
package com.example.resources

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd

open class NativeAdHolder {
    var nativeAd: NativeAd? = null
    fun getPreloadedAd(): NativeAd? = nativeAd

    /** Drops [ad] once a fresher one replaces it. */
    fun releaseAd(ad: NativeAd?) {
        // The slot is cleared only when it holds this exact instance, but the passed ad is
        // destroyed either way.
        if (ad != null && ad === nativeAd) nativeAd = null
        ad?.destroy()
    }
    companion object {

        @Volatile
        private var instance: NativeAdHolder? = null

        fun getInstance() = getOrCreateInstance()

        fun getOrCreateInstance(): NativeAdHolder {

            // The volatile field plus the second null check inside the lock keeps concurrent first
            // calls from creating two holders.
            return instance ?: synchronized(this) {
                instance ?: NativeAdHolder().also {
                    instance = it
                }
            }
        }
    }

}
