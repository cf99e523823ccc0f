/*
 * Singleton that stores the current native ad and copies every assignment into the note and text
 * recognizer caches, so setting it here updates all three.
 */
package com.example.resources

import com.zenrera.textrecognizer.NativeAdCacheText
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import notesapp.NativeAdCacheNote

open class NativeAdManager {

    companion object {

        @Volatile
        private var instance: NativeAdManager? = null

        fun getOrCreateInstance(): NativeAdManager {

            return instance ?: synchronized(this) {
                instance ?: NativeAdManager().also {
                    instance = it
                }
            }
        }
    }

    var enabled: Boolean = true
    var nativeAd: NativeAd? = null
        set(value) {
            // Assigning null also clears both caches. Each assignment turns both caches back on,
            // whatever their previous enabled state.
            field = value
            // Share the ad with the note and text recognizer caches
            val noteCache = NativeAdCacheNote.instance
            noteCache.nativeAd = value
            noteCache.enabled = true
            val textCache = NativeAdCacheText.instance
            textCache.nativeAd = value
            textCache.enabled = true
        }

    var adUnitId = "ca-app-pub-0000000000000000/0000000000"
}
