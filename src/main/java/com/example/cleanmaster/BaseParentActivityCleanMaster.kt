package com.example.cleanmaster

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.example.resources.AdConfig
import com.example.resources.RemoteConfigUtils
import com.example.resources.InterstitialManager
import com.next.gen.sdk.loadAdBannerAd
import kotlinx.coroutines.launch
import premium.PremiumChecker

/**
 * The clean master screens' base: whether the screen started next may show its own ad
 * ("AD_SHOW"), the loader shown while an ad comes, and the banner.
 */
open class BaseParentActivityCleanMaster : AppCompatActivity() {
    private var adState = true

    /** False once this screen hands on to another, which then shows no ad of its own. */
    fun setAdState(state: Boolean) {
        adState = state
    }

    fun setForegroundState(state: Boolean) = setAdState(state)

    fun isAdShowEnabled() = adState

    /** "AD_SHOW" for the next screen: this launch's own, while this screen still allows it. */
    fun readAdParameterFromIntent() = adState && intent.getBooleanExtra("AD_SHOW", true)

    fun isAdEnabled() = RemoteConfigUtils.isAdsEnabled(this) && !PremiumChecker.isPremium()

    fun showAdLoader(show: Boolean) {
        findViewById<View>(R.id.cm_ad_loader)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun hideAd() = showAdLoader(false)

    /** An ad is about to cover this screen: the loader shows until it is gone. */
    fun setAdActivity(active: Boolean) = showAdLoader(active)

    fun setOperationPending(pending: Boolean) = showAdLoader(pending)

    /** Back on this screen after an ad or a step: the loader goes and a held interstitial shows. */
    fun resumeAndShowAd() {
        hideAd()
        setAdState(true)
        InterstitialManager.showInterstitialAd(this)
    }

    /** Loads the banner into cm_banner; it stays hidden for premium users or when none fills. */
    fun loadBannerAd(screenType: Int) {
        val frame = findViewById<FrameLayout>(R.id.cm_banner) ?: return
        if (!isAdEnabled()) {
            frame.visibility = View.GONE
            return
        }
        lifecycleScope.launch {
            val banner = loadAdBannerAd(AdConfig.getBannerInSessionAdId(), screenType) {}
            frame.removeAllViews()
            frame.addView(banner)
        }
    }
}
