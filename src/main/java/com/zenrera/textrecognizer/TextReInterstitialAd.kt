/*
 * Keeps one shared interstitial ad and a preload flag, and decides in showInterstitialAd whether
 * and how to show the ad. A call passes the count limit and the ScreenAdCounter check. It then
 * either hands off to a preload event, shows the stored ad, or publishes a ShowFullNativeAd
 * fallback event. The stored ad is cleared once it is dismissed or fails to show.
 */
package com.zenrera.textrecognizer

import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import ads.ScreenAdCounter
import android.app.Activity
import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.next.gen.sdk.FirstAdPremiumDialog
import com.next.gen.sdk.logPaidEvent
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd

class TextReInterstitialAd private constructor() {

    companion object {

        @Volatile
        private var instance: TextReInterstitialAd? = null

        fun getInstance(): TextReInterstitialAd {
            // Double-checked locking: the volatile read skips the lock once an instance exists,
            // and the second check inside the lock stops two threads from both creating one.
            return instance ?: synchronized(this) {
                instance ?: TextReInterstitialAd().also {
                    instance = it
                }
            }
        }

        var countAds = 0
        var totalAdShowCount: Long = 0

        /**
         * A limit of zero means no limit. Otherwise showing is allowed while the total is below
         * the limit, so a limit of 3 allows totals 0 to 2.
         */
        fun canShowAd(): Boolean {
            if (countAds == 0) {
                return true  // Unlimited ads
            }
            return !(totalAdShowCount >= countAds)
        }

        fun canNotLoad(): Boolean {
            return !canShowAd()
        }

        fun showInterstitialAd(context: Activity) {
            // Check the ad count limit first
            if (!canShowAd()) {
                Log.d("@Days", "DailyAdManager:  not show ")
                return
            }

            // Check screen count limit
            if (!ScreenAdCounter.getInstance().shouldShowAd()) {
                Log.d("@ScreenAdCounter", "ScreenAdCounter:  not show ")
                return
            }

            // When preloading is enabled, the call returns here and never uses the stored
            // interstitialAd.
            if (getInstance().isEnablePreLoad) {
                TextRecAppEventsBus.publish(TextRecAppEvents.PreloadAdShow(context))
                return
            }

            val interstitialAd = getInstance().interstitialAd
            if (interstitialAd != null) {
                TextRecAppEventsBus.publish(TextRecAppEvents.ShowFullNativeAd(context, false))
                TextRecAppEventsBus.publish(TextRecAppEvents.AdShowOrClose(true))
                // The callback is attached before show, so no full-screen event is missed.
                interstitialAd.adEventCallback = object : InterstitialAdEventCallback {
                    override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                        getInstance().interstitialAd = null
                        TextRecAppEventsBus.publish(TextRecAppEvents.AdShowOrClose(false))
                    }

                    override fun onAdShowedFullScreenContent() {

                    }

                    override fun onAdDismissedFullScreenContent() {
                        getInstance().interstitialAd = null
                        TextRecAppEventsBus.publish(TextRecAppEvents.AdShowOrClose(false))
                        FirstAdPremiumDialog.start(context)
                    }

                    override fun onAdPaid(value: AdValue) {
                        super.onAdPaid(value)
                        try {

                            // Errors while logging revenue are swallowed and never reach the SDK
                            // callback, and a missing map entry is logged as an empty string.
                            logPaidEvent(
                                value,
                                AdsHasMap.get(AdType.Interstitial) ?: "",
                                interstitialAd.responseInfo,
                                3
                            )
                        } catch (e: Throwable) {
                        }
                    }
                }

                // Both counter updates run before show, so they take effect even if the ad then
                // fails to show.
                ScreenAdCounter.getInstance().markFirstAdShown()

                ScreenAdCounter.getInstance().resetCount()

                interstitialAd.show(context)
            } else {
                // canShow is true only on this branch, when no interstitial is stored.
                TextRecAppEventsBus.publish(TextRecAppEvents.ShowFullNativeAd(context, true))
            }
        }

    }


    var interstitialAd: InterstitialAd? = null

    var isEnablePreLoad = false
}
