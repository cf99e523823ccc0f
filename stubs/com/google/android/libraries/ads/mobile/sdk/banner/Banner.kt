// Stand-in for the Google Mobile Ads next-gen SDK (banner view, sizes, request and callbacks):
// every banner load reports a failure at once and the view stays empty.
package com.google.android.libraries.ads.mobile.sdk.banner

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

/** Width and height in dp. */
class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
        @JvmField val LARGE_BANNER = AdSize(320, 100)

        /** Full width; height one sixth of it, kept within 50..90 dp. */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) =
            AdSize(width, (width / 6).coerceIn(50, 90))

        /** As the anchored size, half again as tall. */
        @JvmStatic
        fun getLargeAnchoredAdaptiveBannerAdSize(context: Context, width: Int) =
            AdSize(width, getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width).height * 3 / 2)
    }
}

class BannerAdRequest private constructor(val adUnitId: String, val adSize: AdSize, val googleExtrasBundle: Bundle) {
    class Builder(private val adUnitId: String, private val adSize: AdSize) {
        private var extras = Bundle()
        fun setGoogleExtrasBundle(bundle: Bundle) = apply { extras = bundle }
        fun build() = BannerAdRequest(adUnitId, adSize, extras)
    }
}

interface BannerAdEventCallback : AdEventCallback

interface BannerAdRefreshCallback {
    fun onAdRefreshed() {}
    fun onAdFailedToRefresh(adError: LoadAdError) {}
}

class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    fun loadAd(request: BannerAdRequest, adLoadCallback: AdLoadCallback<BannerAd>) =
        adLoadCallback.onAdFailedToLoad(LoadAdError.noFill(request.adUnitId))

    fun destroy() = removeAllViews()
}
