package com.example.resources

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd

open class NativeAdHolder {
    var nativeAd: NativeAd? = null
    companion object {

        @Volatile
        private var instance: NativeAdHolder? = null

        fun getOrCreateInstance(): NativeAdHolder {

            return instance ?: synchronized(this) {
                instance ?: NativeAdHolder().also {
                    instance = it
                }
            }
        }
    }

}
