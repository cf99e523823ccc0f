package com.simplemobiletools.filemanager.pro.activities

import app.ads.PaidAdValue
import app.interstitial.InterstitialAd
import app.interstitial.OnPaidEventListener
import com.example.resources.InterstitialManager
import com.next.gen.sdk.reportPaidEvent

class PaidEventListener(
    private val ad: InterstitialAd?
) : OnPaidEventListener {
    override fun onAdPaid(value: PaidAdValue) {
        super.onAdPaid(value)
        // Reporting failures are swallowed so the ad callback never throws; a null ad sends null
        // response info.
        runCatching {
            reportPaidEvent(value, InterstitialManager.getAdUnitId(), ad?.responseInfo, 3)
        }
    }
}
