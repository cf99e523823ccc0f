/*
 * Holds one process-wide interstitial ad and an action counter, and shows either the held ad or
 * one from InterstitialPreloadBackFill. Callers reach the state through getOrCreateInstance, which
 * creates the instance on first use and returns it afterwards. showInterstitialAd consumes the
 * held ad, so the next show from this slot needs a new assignInterstitialAd.
 */
package com.example.resources

import android.app.Activity
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import premium.PremiumChecker

class InterstitialManager private constructor() {

    var actionCount: Long = 0
    var interstitialAd: InterstitialAd? = null

    /** The held ad is the entry ad that the splash screen loaded and has not been shown yet. */
    val isStartupInterstitial get() = interstitialAd != null

    fun assignInterstitialAd(interstitial: InterstitialAd?) {
        this.interstitialAd = interstitial
    }

    companion object {

        private var instance: InterstitialManager? = null

        var tag = ""

        fun getOrCreateInstance(): InterstitialManager {
            if (instance == null) {
                instance = InterstitialManager()
            }
            return instance!!
        }

        /**
         * True when an ad is held here or when the backfill reports one.
         */
        fun isAdAvailable(): Boolean {
            if (hasInterstitialAd()) return true
            return InterstitialPreloadBackFill.isAdAvailable()
        }

        fun hasInterstitialAd(): Boolean {
            return getOrCreateInstance().interstitialAd != null
        }

        /**
         * Returns true when a show was started. Premium users and a null activity get false, the
         * held ad is preferred, and the backfill is used only when no ad is held.
         */
        fun showInterstitialAd(activity: Activity?): Boolean {
            if (activity == null) return false
            if (PremiumChecker.isPremium()) return false
            if (getOrCreateInstance().interstitialAd != null) {
                val interstitial = getOrCreateInstance().interstitialAd
                interstitial?.show(activity)
                // Clearing the slot after the show keeps the same ad from being shown twice and
                // makes hasInterstitialAd false.
                getOrCreateInstance().assignInterstitialAd(null)
                return true
            }
            if (InterstitialPreloadBackFill.isAdAvailable()) {
                InterstitialPreloadBackFill.showAd(activity) { }
                return true
            }
            return false
        }
    }
}
