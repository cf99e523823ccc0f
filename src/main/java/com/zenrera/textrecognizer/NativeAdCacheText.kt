package com.zenrera.textrecognizer

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd

/** The text recognizer screens' share of the app's native ad, and the ad unit ids they load with. */
class NativeAdCacheText private constructor() {
    var nativeAd: NativeAd? = null
    var enabled = false
    var bannerIdAd = ""
    var nativeIdAd = ""

    companion object {
        val instance by lazy { NativeAdCacheText() }
    }
}
