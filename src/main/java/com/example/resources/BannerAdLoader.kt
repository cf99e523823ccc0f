package com.example.resources

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import banner.BannerAd
import com.next.gen.sdk.loadAdBannerAd
import premium.PremiumChecker

class BannerAdLoader(private val activity: AppCompatActivity) {
    private var bannerAd: BannerAd? = null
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
                val useSwap = NativeAdManager.instance.isEnabled

                if (useSwap) {
                    adSwapController?.releaseBanner()
                    val controller = AdSwapController(
                        activity = activity,
                        bannerAdUnitId = adUnitId.takeIf { !it.isNullOrEmpty() } ?: AdConfig.instance.bannerInSessionAdId,
                        adSize = adSize
                    )
                    controller.attachTo(container)
                    adSwapController = controller
                    container.visibility = View.VISIBLE
                } else {
                    val effectiveAdUnitId = adUnitId.takeIf { !it.isNullOrEmpty() } ?: AdConfig.instance.bannerInSessionAdId
                    bannerAd = loadAdBannerAd(
                        activity = activity,
                        adUnitId = effectiveAdUnitId,
                        priority = adSize,
                        onLoaded = { ad ->
                            if (!activity.isFinishing && !activity.isDestroyed) {
                                container.visibility = if (ad != null) View.VISIBLE else View.GONE
                            }
                        }
                    )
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
