// Stand-in for the Google Mobile Ads next-gen SDK (native ad request, loader and callbacks): every
// load reports a failure at once.
package com.google.android.libraries.ads.mobile.sdk.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

/**
 * An empty FrameLayout here; the SDK's MediaView shows the ad's main image or video.
 */
class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

class NativeAdRequest private constructor(val adUnitId: String, val nativeAdTypes: List<NativeAd.NativeAdType>) {
    class Builder(private val adUnitId: String, private val nativeAdTypes: List<NativeAd.NativeAdType>) {
        fun build() = NativeAdRequest(adUnitId, nativeAdTypes)
    }
}

interface NativeAdLoaderCallback {
    fun onNativeAdLoaded(nativeAd: NativeAd) {}
    fun onAdFailedToLoad(adError: LoadAdError) {}
}

interface NativeAdEventCallback : AdEventCallback

object NativeAdLoader {
    @JvmStatic
    fun load(nativeAdRequest: NativeAdRequest, nativeAdLoaderCallback: NativeAdLoaderCallback) =
        nativeAdLoaderCallback.onAdFailedToLoad(LoadAdError.noFill(nativeAdRequest.adUnitId))
}
