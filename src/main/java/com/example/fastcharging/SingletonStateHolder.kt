package com.example.fastcharging

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd

/** Keeps the full-screen native ad that the tools' screens share; cleared when the app restarts. */
class SingletonStateHolder private constructor() {
    var fullScreenAd: NativeAd? = null

    fun set(ad: NativeAd?) {
        fullScreenAd = ad
    }

    companion object {
        val instance by lazy { SingletonStateHolder() }
    }
}
