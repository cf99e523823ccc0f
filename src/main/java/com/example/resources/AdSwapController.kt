/*
 * Shows an ad inside a host container, first a native ad and then a banner that replaces it once
 * the banner loads. After that swap, later native ads are still stored but never rendered.
 * attachTo must run first, because it sets the container and resets the destroyed and bannerShown
 * flags that every later callback checks. Native loads are limited by the shared companion loading
 * flag, which is mirrored into another class's alreadyLoading flag. Each loaded native ad is also
 * written into the NativeAdManager singleton, so a later attachTo can show it at once.
 */
package com.example.resources

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.zenrera.textrecognizer.NativeAdCacheText
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.next.gen.sdk.getAdaptiveAdSizeSync
import com.next.gen.sdk.loadAdBannerAd
import com.next.gen.sdk.runOnUiThreadSafe
import notesapp.NativeAdCacheNote

/**
 * The default ad unit ids are read once, when the object is constructed; adSize is passed
 * unchanged to the banner loader.
 */
class AdSwapController(
    private val activity: ComponentActivity,
    private val nativeAdUnitId: String = NativeAdManager.getOrCreateInstance().adUnitId ,
    private val bannerAdUnitId: String = AdConfig.getBannerInSessionAdId(),
    val adSize: Int
) {
    /**
     * This can be the same object as NativeAdManager's shared ad, so it is only destroyed when it
     * differs from that shared ad.
     */
    private var nativeAd: NativeAd? = null
    private var bannerAd: AdView? = null
    private var container: ViewGroup? = null
    /**
     * Cleared by attachTo; both the native and the banner callbacks check it before showing
     * anything.
     */
    private var destroyed = false
    /**
     * Once true, handleNativeAd returns before rendering, so the banner stays in place.
     */
    private var bannerShown = false

    private fun postNativeAd(ad: NativeAd) {
        // Rendering touches views, so the load callback is moved onto the UI thread first.
        activity.runOnUiThreadSafe { handleNativeAd(ad) }
    }

    private fun handleNativeAd(ad: NativeAd) {
        val previousShared = NativeAdManager.getOrCreateInstance().nativeAd
        // Both flags are cleared before the destroyed check, so a new load can start even when
        // this controller drops the result.
        loading = false
        com.zenrera.textrecognizer.AdSwapController.alreadyLoading = false
        NativeAdManager.getOrCreateInstance().nativeAd = ad

        if (destroyed) { ad.destroy(); return }
        // Once the banner has replaced the native ad, keep the banner.
        if (bannerShown) return
        // Right after attachTo, nativeAd equals previousShared, so that ad is replaced without
        // being destroyed.
        nativeAd?.takeIf { it !== previousShared }?.destroy()
        nativeAd = ad
        renderNativeAd(ad)
    }

    /**
     * A failure only clears the flags; there is no retry, and whatever is already shown stays.
     */
    private fun onNativeAdFailed(error: LoadAdError) {
        loading = false
        com.zenrera.textrecognizer.AdSwapController.alreadyLoading = false
    }

    private fun populateAdView(view: NativeAdView, ad: NativeAd) {
        try {
            // Headline, body and call-to-action each try a first id and fall back to a second. If
            // anything throws, registerNativeAd is skipped, but renderNativeAd still adds the
            // view.
            view.iconView = view.findViewById<View>(R.id.a)
            view.headlineView = view.findViewById<View?>(R.id.c0) ?: view.findViewById(R.id.d)
            view.adChoicesView = view.findViewById<AdChoicesView>(R.id.Z)
            view.bodyView = view.findViewById<View?>(R.id.X) ?: view.findViewById(R.id.b)
            view.callToActionView = view.findViewById<View?>(R.id.Y) ?: view.findViewById(R.id.c)

            // This is set even when callToAction is null.
            view.findViewById<TextView>(R.id.M0).text = ad.callToAction

            (view.headlineView as? TextView)?.text = ad.headline.orEmpty()

            if (ad.body != null) {
                (view.bodyView as? TextView)?.apply {
                    text = ad.body
                    visibility = View.VISIBLE
                }
            } else {
                view.bodyView?.visibility = View.GONE
            }

            if (ad.callToAction != null) {
                (view.callToActionView as? TextView)?.apply {
                    text = ad.callToAction
                    visibility = View.VISIBLE
                }
            } else {
                view.callToActionView?.visibility = View.GONE
            }

            (view.iconView as? ImageView)?.let { iv ->
                val icon = ad.icon
                if (icon != null) {
                    iv.setImageDrawable(icon.drawable)
                    iv.visibility = View.VISIBLE
                } else {
                    iv.visibility = View.GONE
                }
            }

            // Registration comes last, after every asset view has been assigned.
            view.registerNativeAd(ad, null)
        } catch (_: Throwable) {
        }
    }

    fun releaseBanner() {
        // This destroys the banner but does not remove it from the container.
        bannerAd?.destroy()
        bannerAd = null
    }
    /**
     * Truncates density times dp, so 50 dp at density 2.75 gives 137; with no context it returns
     * the raw dp.
     */
    private fun Context?.dpToPx(dp: Int): Int = (this?.resources?.displayMetrics?.density?.times(dp)?.toInt() ?: dp)

    fun attachTo(targetContainer: ViewGroup) {
        NativeAdCacheNote.instance.bannerIdAd = AdConfig.getNotesBannerAdId()
        NativeAdCacheText.instance.bannerIdAd = AdConfig.getTextRecBannerAdId()
        NativeAdCacheNote.instance.nativeIdAd = nativeAdUnitId
        NativeAdCacheText.instance.nativeIdAd = nativeAdUnitId
        container = targetContainer
        destroyed = false
        bannerShown = false

        // The cached shared ad is rendered at once, so the container has content while both loads
        // run.
        nativeAd = NativeAdManager.getOrCreateInstance().nativeAd
        nativeAd?.let { renderNativeAd(it) }

        loadNativeAd()
        loadBannerAd()
    }

    fun loadNativeAd() {
        // The flag lives in the companion object, so a load started by any instance blocks this
        // one.
        if (loading) return
        loading = true
        com.zenrera.textrecognizer.AdSwapController.alreadyLoading = true
        NativeAdCacheNote.instance.bannerIdAd = AdConfig.getNotesBannerAdId()
        NativeAdCacheText.instance.bannerIdAd = AdConfig.getTextRecBannerAdId()
        NativeAdCacheNote.instance.nativeIdAd = nativeAdUnitId
        NativeAdCacheText.instance.nativeIdAd = nativeAdUnitId
        com.next.gen.sdk.loadNativeAd(nativeAdUnitId, { ad -> postNativeAd(ad) }, { error -> onNativeAdFailed(error) })
    }

    private fun loadBannerAd() {
        // The old banner is destroyed, but the field keeps pointing at it until the coroutine
        // assigns the new result.
        bannerAd?.destroy()
        activity.lifecycleScope.launch {
            // The banner is shown only when the loaded result is non-null and the controller has
            // not been destroyed.
            bannerAd = activity.loadAdBannerAd(bannerAdUnitId, adSize) { if (this != null && !destroyed) showBannerAd() }
        }
    }

    private fun renderNativeAd(ad: NativeAd) {
        try {
            val container = container ?: return
            container.setBackgroundColor(Color.WHITE)

            val inflater = LayoutInflater.from(container.context)
            // The view is not attached during inflation; it is filled in first and then added
            // explicitly.
            val view = inflater.inflate(R.layout.a, container, false) as NativeAdView

            populateAdView(view, ad)

            try {
                // The banner slot inside the native layout gets the adaptive banner height,
                // converted to pixels.
                val banContainer = view.findViewById<LinearLayout>(R.id.T)
                val params = banContainer.layoutParams as? FrameLayout.LayoutParams
                params?.height = activity.dpToPx(getAdaptiveAdSizeSync(activity).height)
                banContainer.layoutParams = params
            } catch (_: Throwable) {
            }

            // This replaces whatever the container holds, including any earlier native view.
            container.removeAllViews()
            container.addView(view)
        } catch (_: Throwable) {
        }
    }

    private fun showBannerAd() {
        try {
            val container = container ?: return
            val banner = bannerAd ?: return
            container.removeAllViews()
            container.addView(banner)
            // This is set only after the banner was actually added, so a failed swap still lets
            // native ads render.
            bannerShown = true
        } catch (_: Throwable) {
        }
    }

    companion object {
        // Shared by all instances so only one native ad request runs at a time.
        @JvmField var loading = false
    }
}
