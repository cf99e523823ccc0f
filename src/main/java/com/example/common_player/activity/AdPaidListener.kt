package com.example.common_player.activity

import android.util.Log
import ads.BannerLoadResult
import ads.PaidEventCallback
import advalue.AdValue
import com.next.gen.sdk.logPaidEvent

internal class AdPaidListener(
    private val action: CommonPlayerMainActivity,
    private val adValue: BannerLoadResult
) : PaidEventCallback {
    override fun onAdPaid(value: AdValue) {
        super.onAdPaid(value)
        Log.d("common_ad", "onAdPaid: ${value.getValueMicros()}")
        // Tags the paid value with the current subtitle name and the banner's response info. The
        // last argument is always zero.
        value.logPaidEvent(
            action.getCurrentSubtitleName(),
            adValue.getResponseInfo(),
            0
        )
    }
}
