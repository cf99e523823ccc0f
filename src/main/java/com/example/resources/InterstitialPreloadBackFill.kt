package com.example.resources

import android.app.Activity
import android.content.Intent
import app.data.InterstitialAdManager
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.next.gen.sdk.loadNativeAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import premium.PremiumChecker

/**
 * Back-fill for interstitials: a native ad from the back-fill unit, kept in InterstitialAdManager
 * and shown full screen by FullscreenNativeAdActivity when no interstitial is ready.
 */
object InterstitialPreloadBackFill {
    private var loading = false
    private val waiting = ArrayList<(Boolean) -> Unit>()

    fun isAdAvailable(): Boolean = InterstitialAdManager.INSTANCE.isAdReady()

    /** Loads one back-fill ad unless one is held; callback hears on the main thread whether one is ready. */
    fun preload(callback: ((Boolean) -> Unit)? = null) {
        if (isAdAvailable()) {
            callback?.invoke(true)
            return
        }
        synchronized(waiting) {
            callback?.let(waiting::add)
            if (loading) return
            loading = true
        }
        CoroutineScope(Dispatchers.IO).launch {
            val enabled = runCatching { RemoteConfigUtils.getEnableInterstitialBackFillAd() }.getOrDefault(false)
            if (!enabled || PremiumChecker.isPremium()) return@launch done(false)
            loadNativeAd(RemoteConfigUtils.getInterstitialBackFill(), { ad ->
                InterstitialAdManager.loadedAd = ad
                done(true)
            }, { done(false) })
        }
    }

    private fun done(loaded: Boolean) {
        val callbacks = synchronized(waiting) {
            loading = false
            waiting.toList().also { waiting.clear() }
        }
        CoroutineScope(Dispatchers.Main).launch { callbacks.forEach { it(loaded) } }
    }

    /** Shows the held ad; callback runs once it is closed, or at once when none is held. */
    fun showAd(activity: Activity, callback: () -> Unit) {
        if (!isAdAvailable() || activity.isFinishing || activity.isDestroyed) {
            callback()
            return
        }
        InterstitialAdManager.dismissListener = object : InterstitialAdEventCallback {
            override fun onAdDismissedFullScreenContent() {
                InterstitialAdManager.dismissListener = null
                InterstitialAdManager.loadedAd = null
                callback()
                preload()
            }
        }
        activity.startActivity(Intent(activity, FullscreenNativeAdActivity::class.java))
    }
}
