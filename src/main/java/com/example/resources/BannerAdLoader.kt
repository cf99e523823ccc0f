package com.example.resources

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.next.gen.sdk.loadAdBannerAd
import premium.PremiumChecker

class BannerAdLoader(private val activity: AppCompatActivity) {
    private var bannerAd: AdView? = null
    private var adSwapController: AdSwapController? = null

    fun destroy() {
        try {
            bannerAd?.destroy()
            adSwapController?.releaseBanner()
            bannerAd = null
            adSwapController = null
        } catch (_: Throwable) {}
    }

    fun load(adSize: Int, adUnitId: String? = null) {
        if (PremiumChecker.isPremium()) return
        val containerId = activity.resources.getIdentifier("ad_container", "id", activity.packageName)
        val container: FrameLayout = (if (containerId != 0) activity.findViewById<FrameLayout?>(containerId) else null) ?: return

        activity.lifecycleScope.launch {
            try {
                val useSwap = NativeAdManager.getOrCreateInstance().enabled

                if (useSwap) {
                    adSwapController?.releaseBanner()
                    val controller = AdSwapController(
                        activity = activity,
                        bannerAdUnitId = adUnitId.takeIf { !it.isNullOrEmpty() } ?: AdConfig.getBannerInSessionAdId(),
                        adSize = adSize
                    )
                    controller.attachTo(container)
                    adSwapController = controller
                    container.visibility = View.VISIBLE
                } else {
                    val effectiveAdUnitId = adUnitId.takeIf { !it.isNullOrEmpty() } ?: AdConfig.getBannerInSessionAdId()
                    bannerAd = activity.loadAdBannerAd(effectiveAdUnitId, adSize) {
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            container.visibility = if (this != null) View.VISIBLE else View.GONE
                        }
                    }
                    val ad = bannerAd
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        container.removeAllViews()
                        container.addView(ad)
                        container.visibility = View.VISIBLE
                    }
                }
            } catch (e: Throwable) {
                container.visibility = View.GONE
            }
        }
    }
}
