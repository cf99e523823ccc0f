package com.simplemobiletools.filemanager.pro.activities

import com.google.android.libraries.ads.mobile.sdk.common.AdValue as PaidAdValue
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback as OnPaidEventListener
import com.example.resources.InterstitialManager
import com.next.gen.sdk.logPaidEvent

class PaidEventListener(
    private val ad: InterstitialAd?
) : OnPaidEventListener {
    override fun onAdPaid(value: PaidAdValue) {
        super.onAdPaid(value)
        // Reporting failures are swallowed so the ad callback never throws; a null ad sends null
        // response info.
        runCatching {
            logPaidEvent(value, InterstitialManager.tag, ad?.responseInfo, 3)
        }
    }
}
