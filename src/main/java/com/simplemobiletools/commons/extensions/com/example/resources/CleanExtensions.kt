/*
 * Holds string helpers and refreshAd. refreshAd first decides whether ads may show at all. Only
 * then does it request a native ad, and it switches to the UI thread in both callbacks before
 * touching the container. The container ends up visible with the ad, or gone.
 */
package com.simplemobiletools.commons.extensions.com.example.resources

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.example.resources.AdConfig
import com.example.resources.R
import com.example.resources.RemoteConfigUtils
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import premium.PremiumChecker
import java.util.Locale

/** The text with its first letter in upper case. */
fun String.capitalize() = replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

/**
 * Without its own JVM name, this function would clash with the String.capitalize extension,
 * because both compile to a static capitalize(String) in the same class.
 */
@JvmName("capitalizeText")
fun capitalize(text: String) = text.capitalize()

/**
 * Loads a native ad into container and then runs onLoaded; the container is hidden for premium
 * users, with ads off, or when no ad fills.
 */
fun refreshAd(activity: Activity, container: FrameLayout, onLoaded: () -> Unit) {
    // Checked before any request, so no ad is loaded when it could not be shown.
    if (PremiumChecker.isPremium() || !RemoteConfigUtils.isAdsEnabled(activity)) {
        container.visibility = View.GONE
        return
    }
    val request = NativeAdRequest.Builder(AdConfig.getNativeInSessionAdId(), listOf(NativeAd.NativeAdType.NATIVE)).build()
    NativeAdLoader.load(request, object : NativeAdLoaderCallback {
        // View changes are posted with runOnUiThread because views may only be touched on the main
        // thread.
        override fun onNativeAdLoaded(nativeAd: NativeAd) = activity.runOnUiThread {
            // If the activity closed while loading, the ad is destroyed rather than shown, and
            // onLoaded is not called.
            if (activity.isFinishing || activity.isDestroyed) {
                nativeAd.destroy()
                return@runOnUiThread
            }
            val view = activity.layoutInflater.inflate(R.layout.sdk_native_ad, container, false) as NativeAdView
            RemoteConfigUtils.populateNativeAdView(nativeAd, view)
            // Earlier children are removed so a repeated refresh leaves only the newest ad view.
            container.removeAllViews()
            container.addView(view)
            container.visibility = View.VISIBLE
            onLoaded()
        }

        // On failure onLoaded is never called.
        override fun onAdFailedToLoad(adError: LoadAdError) = activity.runOnUiThread { container.visibility = View.GONE }
    })
}
