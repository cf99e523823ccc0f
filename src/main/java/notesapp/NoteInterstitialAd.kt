/*
 * Holds one shared interstitial ad and decides whether to show it. showInterstitialAd first checks
 * a cap on shown ads, then a per-screen counter. It then either hands the showing to a preload
 * path through NoteAppEventsBus, or shows the stored ad itself and publishes open and close
 * events. Callbacks clear the stored ad after it closes or fails, so a loaded ad is shown once.
 */
package notesapp

import ads.ScreenAdCounter
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.next.gen.sdk.FirstAdPremiumDialog
import com.next.gen.sdk.logPaidEvent
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback

class NoteInterstitialAd private constructor() {
    companion object {
        /**
         * Cap on shown ads; 0 means there is no cap.
         */
        var countAds = 0

        @Volatile
        private var instance: NoteInterstitialAd? = null
        var totalAdShowCount: Long = 0

        /**
         * Double-checked locking: the volatile field is read without a lock, and only when it is
         * null is it checked again inside synchronized, so just one instance is created.
         */
        fun getInstance(): NoteInterstitialAd {
            return instance ?: synchronized(this) {
                instance ?: NoteInterstitialAd().also { instance = it }
            }
        }

        /**
         * Example: countAds 3 with totalAdShowCount 2 gives true, and with 3 gives false. countAds
         * 0 always gives true.
         */
        fun canShowAd(): Boolean {
            if (countAds == 0) {
                return true
            } else if (totalAdShowCount >= countAds) {
                return false
            } else {
                return true
            }
        }

        fun canNotLoad(): Boolean {
            return !canShowAd()
        }


        fun showInterstitialAd(context: AppCompatActivity) {
            if (!canShowAd()) {
                Log.d("@Days", "DailyAdManager:  not show ")
                return
            }
            if (!ScreenAdCounter.getInstance().shouldShowAd()) {
                Log.d("@ScreenAdCounter", "ScreenAdCounter:  not show ")
                return
            }

            if (getInstance().isEnablePreLoad) {
                NoteAppEventsBus.publish(NoteAppEvents.PreloadAdShow(context))
            } else {
                val ad = getInstance().interstitialAd
                if (ad != null) {
                    NoteAppEventsBus.publish(NoteAppEvents.ShowFullNativeAd(context, false))

                    NoteAppEventsBus.publish(NoteAppEvents.AdShowOrClose(true))

                    ad.setAdEventCallback(object : InterstitialAdEventCallback {

                        override fun onAdPaid(value: AdValue) {
                            super.onAdPaid(value)
                            // Any failure while logging the paid event is caught, so it never
                            // leaves the callback.
                            try {
                                val networkName =
                                    AdsHasMap[AdType.Interstitial]
                                logPaidEvent(
                                    value, networkName.orEmpty(),
                                    ad.responseInfo, 3
                                )
                            } catch (e: Throwable) {
                            }
                        }

                        override fun onAdShowedFullScreenContent() {}

                        // Dismissal is the only outcome here that also starts the premium dialog.
                        override fun onAdDismissedFullScreenContent() {
                            getInstance().interstitialAd = null
                            NoteAppEventsBus.publish(NoteAppEvents.AdShowOrClose(false))

                            FirstAdPremiumDialog.start(context)
                        }

                        override fun onAdFailedToShowFullScreenContent(
                            fullScreenContentError: FullScreenContentError
                        ) {
                            getInstance().interstitialAd = null
                            NoteAppEventsBus.publish(NoteAppEvents.AdShowOrClose(false))
                        }
                    })
                    // The screen counter is updated before show is called, once the ad is known to
                    // exist.
                    ScreenAdCounter.getInstance().markFirstAdShown()
                    ScreenAdCounter.getInstance().resetCount()
                    ad.show(context)

                } else {
                    // With no loaded interstitial, a full native ad is requested with the flag set
                    // to true instead.
                    NoteAppEventsBus.publish(NoteAppEvents.ShowFullNativeAd(context, true))

                }
            }
        }

    }

    var isEnablePreLoad = false

    var interstitialAd: InterstitialAd? = null
}
