// Stand-in for the Google Mobile Ads next-gen SDK (common types). No ad ever fills: every load
// reports a LoadAdError through the caller's own failure callback.
package com.google.android.libraries.ads.mobile.sdk.common

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout

open class AdRequest protected constructor(val adUnitId: String, val googleExtrasBundle: Bundle) {
    open class Builder(protected val adUnitId: String) {
        protected var extras = Bundle()
        fun setGoogleExtrasBundle(bundle: Bundle) = apply { extras = bundle }
        open fun build() = AdRequest(adUnitId, extras)
    }
}

interface AdLoadCallback<T> {
    fun onAdLoaded(ad: T) {}
    fun onAdFailedToLoad(adError: LoadAdError) {}
}

open class AdError(val code: Int, val message: String) {
    override fun toString() = "${javaClass.simpleName}(code=$code, message=$message)"
}

class LoadAdError(code: Int, message: String, val responseInfo: ResponseInfo? = null) : AdError(code, message) {
    companion object {
        const val NO_FILL = 3
        /** The error of every load here: no ad network answers. */
        @JvmStatic
        fun noFill(adUnitId: String) = LoadAdError(NO_FILL, "No ad to show for $adUnitId")
    }
}

class FullScreenContentError(code: Int, message: String) : AdError(code, message)

class ResponseInfo(val responseId: String?)

interface AdEventCallback {
    fun onAdImpression() {}
    fun onAdClicked() {}
    fun onAdPaid(value: AdValue) {}
}

interface FullScreenContentEventCallback : AdEventCallback {
    fun onAdShowedFullScreenContent() {}
    fun onAdDismissedFullScreenContent() {}
    fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {}
}

/**
 * An empty FrameLayout here; in the SDK this view shows the AdChoices icon of its ad.
 */
class AdChoicesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

class PreloadConfiguration @JvmOverloads constructor(val request: AdRequest, val bufferSize: Int = 1)

interface PreloadCallback {
    fun onAdPreloaded(preloadId: String, responseInfo: ResponseInfo) {}
    fun onAdFailedToPreload(preloadId: String, adError: LoadAdError) {}
    fun onAdsExhausted(preloadId: String) {}
}
