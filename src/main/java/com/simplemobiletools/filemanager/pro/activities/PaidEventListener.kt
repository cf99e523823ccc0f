/*
 * Forwards paid events from an interstitial ad to the logging helper, with the interstitial
 * manager's tag and the ad's response info.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.example.resources.InterstitialManager
import com.next.gen.sdk.logPaidEvent

class PaidEventListener(
    private val ad: InterstitialAd?
) : InterstitialAdEventCallback {
    override fun onAdPaid(value: AdValue) {
        super.onAdPaid(value)
        // An error from logging stays inside runCatching; a null ad passes null response info.
        runCatching {
            logPaidEvent(value, InterstitialManager.tag, ad?.responseInfo, 3)
        }
    }
}
