package com.next.gen.sdk

import android.content.Context
import ads.AdRevenue
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo

/** Set by initAdMob: paid events arrive without a Context. */
private var appContext: Context? = null

private val revenue = AdRevenue()

internal fun rememberContext(context: Context) {
    appContext = context.applicationContext
}

/** Ad revenue of this install and session. */
fun paidEventTracker(): AdRevenue = revenue

/**
 * Reports an ad's paid value. adFormat: 1 native, 2 banner, 3 interstitial, 4 rewarded. Nothing is
 * reported before initAdMob has run. responseInfo carries no ad source here.
 */
fun logPaidEvent(adValue: AdValue, adUnitId: String, responseInfo: ResponseInfo?, adFormat: Int) {
    val context = appContext ?: return
    val value = adValue.valueMicros / 1_000_000.0
    val format = when (adFormat) {
        1 -> "Native"
        2 -> "Banner"
        3 -> "Interstitial"
        4 -> "Rewarded"
        else -> "Other"
    }
    revenue.addRevenue(context, value, adValue.currencyCode)
    AsdFmEvents.trackPaidAdImpression(
        context, value, adValue.currencyCode, adValue.precisionType.name, adUnitId, format
    )
    AsdFmEvents.trackAdRevenueGenerated(context, value, adValue.currencyCode)
}
