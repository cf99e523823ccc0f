/*
 * Shows interstitial ads from preloaded buffers. It uses either the per-tier ad units from
 * CategoryAdRemoteConfig or the single AD_UNIT_ID, and falls back to InterstitialAdManager's
 * backfill when neither has an ad ready. startPreload fills the buffers once the remote config has
 * loaded. isAdAvailable and pollAvailableAd read those buffers, and pollAndShowAd and showAd
 * combine them with premium and capping checks. Both show methods run the caller's continuation
 * once the ad ends or right away when no ad is shown. Timing and flow state is shared between
 * calls through the object's mutable fields.
 */
package com.example.resources

import ads.ScreenAdCounter
import premium.PremiumChecker
import app.data.InterstitialAdManager
import android.app.Activity
import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback
import com.google.android.libraries.ads.mobile.sdk.common.PreloadConfiguration
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdPreloader
import com.next.gen.sdk.FirstAdPremiumDialog
import com.next.gen.sdk.runWhenActive
import com.next.gen.sdk.logPaidEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Ad-loading and ad-showing methods for preloaded interstitial ads.
 *
 * Supports two flows:
 *   1. NEW FLOW  — category tier ad units from [CategoryAdRemoteConfig],
 *                  used when that config is enabled.
 *   2. OLD FLOW  — single AD_UNIT_ID.
 *                  Used when the config is disabled or no tier ad is available.
 */
object InterstitialAdPreloadedSnippets {

    var adShowing = false
    var preloadEnabled = true
    /**
     * Epoch millis of the last show attempt; 0 means none yet, which pollAndShowAd treats as a
     * first ad and exempts from capping. It is written before the poll, so a poll that returns no
     * ad still restarts the capping interval.
     */
    var lastAdShownTimeMillis: Long = 0L
    /**
     * Capping interval in millis, read once from remote config seconds on the first pollAndShowAd.
     * A remote value of 0 leaves it at 0, so it is re-read on every call and every interval check
     * passes.
     */
    private var pollDelayMillis: Long = 0L
    /**
     * showAd sets this true when it hands off to backfill or begins showing a preloaded ad. This
     * object sets it false only when ad.show throws inside showAd.
     */
    var adFlowActive = false
    /**
     * Legacy ad unit. It is the preloader key for the old flow and for destroy, and the fallback
     * unit id for paid-event logging. Changing it after startPreload makes later polls and
     * destroys use the new key, not the one that was started.
     */
    var AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"
    /**
     * Buffer size for the legacy preloader only; it is read just by startPreload, so set it before
     * that call.
     */
    var BUFFER_SIZE = 1

    /**
     * Stored without validation; takes effect only on the next startPreload.
     */
    fun setBufferSize(bufferSize: Int) {
        BUFFER_SIZE = bufferSize
    }

    /**
     * Stored without validation; affects every later preload, poll, destroy and paid-event
     * fallback that uses AD_UNIT_ID.
     */
    fun setAdUnitId(adUnitId: String) {
        AD_UNIT_ID = adUnitId
    }

    /**
     * Destroys the preloaders of all tier ad units and of AD_UNIT_ID.
     */
    fun preloadAds() {
        // Each tier destroy has its own runCatching, so one failing tier does not stop the others.
        // If isEnabled or getTierIds throws, this outer runCatching swallows it and the legacy
        // destroy is skipped.
        runCatching {
            // When the config reports disabled, tier preloaders are left untouched and only
            // AD_UNIT_ID is destroyed.
            if (CategoryAdRemoteConfig.isEnabled()) {
                CategoryAdRemoteConfig.getTierIds().forEach { id ->
                    runCatching { InterstitialAdPreloader.destroy(id) }
                }
            }
            // Always also destroy the legacy ad unit
            InterstitialAdPreloader.destroy(AD_UNIT_ID)
        }
    }

    /**
     * Returns true if an ad is ready to be shown.
     *
     * NEW FLOW: checks the dynamic tier IDs first; if none of them has an ad,
     * falls back to the legacy AD_UNIT_ID.
     *
     * OLD FLOW: checks the legacy AD_UNIT_ID.
     */
    fun isAdAvailable(): Boolean {
        // The outer runCatching turns any unexpected exception into false, so callers never see a
        // throw from here.
        return runCatching {
            if (CategoryAdRemoteConfig.isEnabled()) {
                // A getTierIds that throws counts as an empty list, which drops straight to the
                // legacy check.
                val tierIds = runCatching { CategoryAdRemoteConfig.getTierIds() }.getOrDefault(emptyList())
                // Any tier with a ready ad is enough; otherwise fall through to the legacy AD_UNIT_ID
                if (tierIds.isNotEmpty()) {
                    // any stops at the first tier reporting true, and a tier that throws is logged
                    // and counts as false. Example: for tiers [a, b, c], if a throws and b is
                    // true, the result is true and c is never queried.
                    if (tierIds.any { id ->
                            runCatching { InterstitialAdPreloader.isAdAvailable(id) }.getOrElse { e ->
                                Log.w("@InterstitialAdPreloadedSnippets", "isAdAvailable error for id=$id", e)
                                false
                            }
                        }) return@runCatching true
                }
            }
            // OLD FLOW: check the legacy ad unit preloader
            runCatching { InterstitialAdPreloader.isAdAvailable(AD_UNIT_ID) }.getOrElse { false }
        }.getOrElse {
            Log.w("@Jordan", "isAdAvailable failed", it)
            false
        }
    }

    /**
     * Polls and shows an ad from the preloader.
     *
     * Handles two flows:
     * - NEW FLOW: Polls from dynamic tier IDs
     * - OLD FLOW: Polls from single AD_UNIT_ID
     */
    fun pollAndShowAd(activity: Activity?, function: (() -> Unit)?) {
        // Premium users never see an ad; the else branch just runs the continuation if the
        // activity is alive.
        if (!PremiumChecker.isPremium()) {

            // With a null activity nothing happens at all, and the continuation is never invoked.
            if (activity != null) {
                // Each call starts a new Main-thread coroutine that is not tied to the activity's
                // lifecycle, which is why every continuation below first checks isActivityAlive.
                CoroutineScope(Dispatchers.Main).launch {
                    val now = System.currentTimeMillis()
                    // True when no ad has been shown yet (timestamp still 0) or the screen counter
                    // is enabled; in either case the capping interval below is skipped.
                    val firstAdCheck =
                        !(lastAdShownTimeMillis != 0L && !ScreenAdCounter.getInstance().enabled)
                    // Seconds are converted to millis. Example: a remote value of 30 gives 30000.
                    if (pollDelayMillis == 0L) pollDelayMillis =
                        RemoteConfigUtils.getValueOfTimeOfCappingOfPreloadAd()
                            .toLong() * 1000L


                    // Example: last shown at 100000, now 125000, delay 30000. The gap is 25000,
                    // which is below 30000, so this is false and the ad is skipped unless
                    // firstAdCheck holds.
                    val intervalElapsed = now - lastAdShownTimeMillis >= pollDelayMillis
                    val shouldShowAd = if (firstAdCheck) true else
                        intervalElapsed
                    if (firstAdCheck) Log.d("dupdata", "firstAd: ")
                    Log.d("dupdata", "pollAndShowAd: $shouldShowAd    ${(now - lastAdShownTimeMillis)}")
                    // When capped, the continuation runs immediately and lastAdShownTimeMillis is
                    // not touched, so the interval keeps counting from the earlier show.
                    if (!shouldShowAd) {
                        if (ThemeUtils.isActivityAlive(activity) && function != null) {
                            function.invoke()
                        }
                        return@launch
                    }

                    Log.d("dupdata", "ScreenAdCounter: check condition ${isAdAvailable()}${InterstitialManager.hasInterstitialAd()}")
                    // Backfill is used only when neither the tier/legacy preloaders nor
                    // InterstitialManager's cached ad has anything.
                    if (!isAdAvailable() && !InterstitialManager.hasInterstitialAd()) {

                        // The timestamp is set only when backfill is ready, so an empty backfill
                        // does not start a new capping interval.
                        if (InterstitialAdManager.INSTANCE.isBackFillReady()) lastAdShownTimeMillis =
                            System.currentTimeMillis()
                        // On this path the continuation is wired only to the backfill ad's
                        // dismissal callback.
                        return@launch InterstitialAdManager.INSTANCE.show(
                            activity,
                            object : InterstitialAdEventCallback {
                                override fun onAdDismissedFullScreenContent() {
                                    if (ThemeUtils.isActivityAlive(activity) && function != null)
                                        function.invoke()
                                }

                            }
                        )
                    }


                    // Set before polling, so capping starts from this attempt even if
                    // pollAvailableAd yields no ad.
                    lastAdShownTimeMillis = System.currentTimeMillis()

                    // Any exception from pollAvailableAd becomes null here, which leads to the
                    // no-ad continuation at the end of the coroutine.
                    val polled = runOnMainDispatcher {
                        runCatching { pollAvailableAd() }.getOrNull()
                    }
                    val ad = polled?.ad
                    // The unit the ad was polled from, captured for paid-event attribution. It
                    // falls back to AD_UNIT_ID when nothing was polled.
                    val adUnitId = polled?.adUnitId ?: AD_UNIT_ID
                    if (ad != null) {
                        // The callback is attached before show so that every lifecycle event of
                        // this ad reaches it.
                        ad.adEventCallback = object : InterstitialAdEventCallback {
                            override fun onAdDismissedFullScreenContent() {
                                // pollAvailableAd can return InterstitialManager's cached ad, so
                                // clearing it on each terminal and showing event keeps the same ad
                                // from being returned twice.
                                InterstitialManager.getOrCreateInstance().interstitialAd = null
                                // Undoes setSuppressAds(true) from before show. Dismissal, show
                                // failure and a thrown show each reset it.
                                AdConfig.setSuppressAds(false)
                                // Recorded only on dismissal, not when the ad fails to show.
                                AdConfig.setLastTimestamp(System.currentTimeMillis())

                                if (ThemeUtils.isActivityAlive(activity)) {
                                    // Unlike the other paths, which invoke the continuation
                                    // directly, this one goes through runWhenActive.
                                    activity.runWhenActive {
                                        function?.invoke()
                                    }
                                }
                                // Runs after every dismissal on this path, outside the liveness
                                // check above. showAd has no equivalent step.
                                FirstAdPremiumDialog.start(activity)

                            }

                            // A failed show resets suppression and continues, but records no
                            // timestamp and starts no dialog.
                            override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                                super.onAdFailedToShowFullScreenContent(fullScreenContentError)
                                InterstitialManager.getOrCreateInstance().interstitialAd = null
                                AdConfig.setSuppressAds(false)

                                if (ThemeUtils.isActivityAlive(activity)) {
                                    activity.runWhenActive {
                                        function?.invoke()
                                    }
                                }
                            }

                            override fun onAdImpression() {
                                InterstitialManager.getOrCreateInstance().interstitialAd = null
                            }

                            override fun onAdPaid(value: AdValue) {
                                super.onAdPaid(value)
                                // Revenue is attributed to the tier or legacy unit captured in
                                // adUnitId, not always to AD_UNIT_ID.
                                logPaidEvent(
                                    adValue = value,
                                    adUnitId = adUnitId,
                                    responseInfo = ad.responseInfo,
                                    adFormat = 3
                                )
                            }

                            override fun onAdShowedFullScreenContent() {

                                InterstitialManager.getOrCreateInstance().interstitialAd = null
                            }
                        }
                        // Set just before show; the catch below and the dismissal and failure
                        // callbacks each set it back to false.
                        AdConfig.setSuppressAds(true)
                        // The counter and daily updates run right after show returns, not on
                        // dismissal, and only if show does not throw.
                        runCatching {
                            ad.show(activity)

                            ScreenAdCounter.getInstance().markFirstAdShown()
                            ScreenAdCounter.getInstance().resetCount()
                            DailyAdManager.onAdShown(activity.applicationContext)
                        }.onFailure {
                            Log.e("dupdata", "ad.show failed in pollAndShowAd", it)
                            AdConfig.setSuppressAds(false)
                            if (ThemeUtils.isActivityAlive(activity) && function != null) {
                                function.invoke()
                            }
                        }
                        // Returning here keeps the no-ad continuation below from running in
                        // addition to the ad's own callbacks.
                        return@launch

                    }
                    // Reached only when the poll gave no ad; the continuation runs at once.
                    if (ThemeUtils.isActivityAlive(activity)) {
                        function?.invoke()
                    }
                }
            }

        } else {
            if (ThemeUtils.isActivityAlive(activity) && function != null) {
                function.invoke()
            }
        }
    }

    /**
     * Result holder for pollAvailableAd.
     */
    data class PolledAdResult(
        val ad: InterstitialAd?,
        val adUnitId: String
    )

    /**
     * Polls an available ad from the preloader.
     *
     * NEW FLOW (RC enabled): polls the dynamic tier IDs first, preferring tiers
     * that report an available ad.
     *
     * OLD FLOW (RC disabled, or no tier ad polled): uses InterstitialManager cached ad
     * if available, otherwise polls from the legacy AD_UNIT_ID.
     */
    private fun pollAvailableAd(): PolledAdResult {
        /**
         * Each tier is tried in two passes. The first polls only tiers that report an available
         * ad, and the second polls every tier regardless of what they report.
         */
        if (CategoryAdRemoteConfig.isEnabled()) {
            // ========== NEW FLOW: dynamic RC tier IDs ==========
            val tierIds = runCatching { CategoryAdRemoteConfig.getTierIds() }.getOrDefault(emptyList())

            // Tier order from getTierIds sets priority. Example: with [a, b], if both are
            // available, a's ad is returned.
            for (tierId in tierIds) {
                val isAvailable = runCatching { InterstitialAdPreloader.isAdAvailable(tierId) }
                    .getOrElse { e ->
                        Log.w("@InterstitialAdPreloadedSnippets", "isAdAvailable check error for id=$tierId", e)
                        false
                    }

                if (isAvailable) {
                    // A tier can report available and still yield null or throw on poll; either
                    // way the loop moves on to the next tier.
                    val polledAd = runCatching { InterstitialAdPreloader.pollAd(tierId) }
                        .getOrElse { e ->
                            Log.w("@InterstitialAdPreloadedSnippets", "pollAd error for id=$tierId, trying next", e)
                            null
                        }

                    if (polledAd != null) {
                        Log.d("@InterstitialAdPreloadedSnippets", "pollAvailableAd [NEW FLOW - READY]: Polled ad for tier id=$tierId")
                        return PolledAdResult(polledAd, tierId)
                    }
                }
            }

            // Fallback: try polling any tier ID even if isAdAvailable() returned false
            for (tierId in tierIds) {
                // This pass also retries tiers that the first pass already polled, and any
                // exception again counts as no ad.
                val polledAd = runCatching { InterstitialAdPreloader.pollAd(tierId) }
                    .getOrElse { e ->
                        Log.w("@InterstitialAdPreloadedSnippets", "pollAd fallback error for id=$tierId, trying next", e)
                        null
                    }

                if (polledAd != null) {
                    Log.d("@InterstitialAdPreloadedSnippets", "pollAvailableAd [NEW FLOW - FALLBACK]: Polled ad for tier id=$tierId")
                    return PolledAdResult(polledAd, tierId)
                }
            }
        }

        // ========== OLD FLOW: legacy single-unit (also when no tier ad was polled) ==========
        // InterstitialManager caches a ready-to-show ad separately; check it first
        val preloadedAd = runCatching { InterstitialManager.getOrCreateInstance().interstitialAd }
            .getOrNull()

        /**
         * The cached ad is returned labelled as AD_UNIT_ID and is not cleared here. The callers'
         * ad callbacks clear it once it shows or ends.
         */
        if (preloadedAd != null) {
            return PolledAdResult(preloadedAd, AD_UNIT_ID)
        }

        /**
         * Reached when the config is disabled or no tier yielded an ad; a thrown poll becomes
         * null.
         */
        val ad = runCatching { InterstitialAdPreloader.pollAd(AD_UNIT_ID) }
            .getOrElse { e ->
                Log.e("@InterstitialAdPreloadedSnippets", "pollAd failed for legacy AD_UNIT_ID", e)
                null
            }

        Log.d("@InterstitialAdPreloadedSnippets", "pollAvailableAd [OLD FLOW]: Polled legacy ad=$ad")
        /**
         * The result object itself is never null; an absent ad is carried in its ad field, which
         * callers treat as nothing to show.
         */
        return PolledAdResult(ad, AD_UNIT_ID)
    }

    /**
     * Shows an ad from the preloader.
     *
     * Handles two flows:
     * - NEW FLOW: Uses dynamic tier IDs
     * - OLD FLOW: Uses single AD_UNIT_ID
     */
    fun showAd(activity: Activity?, function: (() -> Unit)?) {
        // Same show path as pollAndShowAd, but with no capping check, no first-ad check and no
        // premium dialog after dismissal. It also sets adFlowActive.
        val adFlow = PremiumChecker.isPremium()
        if (!adFlow) {
            if (activity != null) {
                // Runs on Main in a new scope; a null activity means nothing runs and the
                // continuation is never invoked.
                CoroutineScope(Dispatchers.Main).launch {
                    Log.d("@Jordan", "ShowAd: ${isAdAvailable()} ${InterstitialManager.hasInterstitialAd()}")
                    // Backfill branch, entered when no preloaded or cached ad exists.
                    if (!isAdAvailable() && !InterstitialManager.hasInterstitialAd()) {
                        // Set before the readiness check, so it is true even when backfill has no
                        // ad.
                        adFlowActive = true
                        if (InterstitialAdManager.INSTANCE.isBackFillReady()) {
                            // Capping is shared with pollAndShowAd, so a backfill shown here also
                            // delays the next pollAndShowAd.
                            lastAdShownTimeMillis = System.currentTimeMillis()
                        }
                        return@launch InterstitialAdManager.INSTANCE.show(
                            activity,
                            object : InterstitialAdEventCallback {
                                override fun onAdDismissedFullScreenContent() {
                                    if (ThemeUtils.isActivityAlive(activity) && function != null) {
                                        function.invoke()
                                    }
                                }
                            }
                        )
                    }
                    // Set before polling, as in pollAndShowAd, so an empty poll still counts
                    // toward capping.
                    lastAdShownTimeMillis = System.currentTimeMillis()

                    val polled = runOnMainDispatcher {
                        runCatching { pollAvailableAd() }.getOrNull()
                    }
                    val ad = polled?.ad
                    // Falls back to AD_UNIT_ID when the poll returned nothing.
                    val adUnitId = polled?.adUnitId ?: AD_UNIT_ID

                    if (ad != null) {
                        // Attached before show. Each terminal event clears InterstitialManager's
                        // cached ad so it is not shown again.
                        ad.adEventCallback = object : InterstitialAdEventCallback {
                            override fun onAdDismissedFullScreenContent() {
                                InterstitialManager.getOrCreateInstance().interstitialAd = null
                                AdConfig.setSuppressAds(false)
                                // Unlike pollAndShowAd, dismissal here records no AdConfig
                                // timestamp.
                                if (ThemeUtils.isActivityAlive(activity)) {
                                    activity.runWhenActive {
                                        function?.invoke()
                                    }
                                }
                            }

                            override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                                super.onAdFailedToShowFullScreenContent(fullScreenContentError)
                                InterstitialManager.getOrCreateInstance().interstitialAd = null
                                AdConfig.setSuppressAds(false)
                                if (ThemeUtils.isActivityAlive(activity)) {
                                    activity.runWhenActive {
                                        function?.invoke()
                                    }
                                }
                            }

                            override fun onAdImpression() {
                                InterstitialManager.getOrCreateInstance().interstitialAd = null
                            }

                            override fun onAdPaid(adValue: AdValue) {
                                super.onAdPaid(adValue)
                                // Attributes revenue to the unit the ad was polled from.
                                logPaidEvent(
                                    adValue = adValue,
                                    adUnitId = adUnitId,
                                    responseInfo = ad.responseInfo,
                                    adFormat = 3
                                )
                            }

                            override fun onAdShowedFullScreenContent() {
                                InterstitialManager.getOrCreateInstance().interstitialAd = null
                            }
                        }
                        // Both flags are raised before show and are reset together in onFailure if
                        // show throws.
                        AdConfig.setSuppressAds(true)
                        adFlowActive = true

                        // The counter and daily updates follow a show call that returned normally;
                        // they do not wait for dismissal.
                        runCatching {
                            ad.show(activity)
                            ScreenAdCounter.getInstance().markFirstAdShown()
                            ScreenAdCounter.getInstance().resetCount()
                            DailyAdManager.onAdShown(activity.applicationContext)
                        }.onFailure {
                            Log.e("@InterstitialAdPreloadedSnippets", "ad.show failed in showAd", it)
                            AdConfig.setSuppressAds(false)
                            // The only place in this object where adFlowActive returns to false.
                            adFlowActive = false
                            if (ThemeUtils.isActivityAlive(activity) && function != null) {
                                function.invoke()
                            }
                        }
                        // Prevents the no-ad continuation below from also running.
                        return@launch

                    }
                    // Reached only when no ad was polled.
                    if (ThemeUtils.isActivityAlive(activity)) {
                        function?.invoke()
                    }
                }
            }
        } else {
            // Premium path: no ad; the continuation runs if the activity is alive.
            if (ThemeUtils.isActivityAlive(activity) && function != null) {
                function.invoke()
            }
        }
    }
    /**
     * Starts preloading ads.
     *
     * Decides the flow once the RC config has been loaded:
     * - NEW FLOW: active tiers from RC are non-empty; each tier is preloaded.
     * - OLD FLOW: single AD_UNIT_ID with BUFFER_SIZE.
     */
    fun startPreload() {
        runCatching {
            // The flow is chosen inside the loadConfig callback, so tier data is read only after
            // the config has loaded. The callback's argument is ignored.
            CategoryAdRemoteConfig.loadConfig { _ ->
                if (CategoryAdRemoteConfig.isEnabled()) {
                    val activeTiers = CategoryAdRemoteConfig.getActiveTiers()
                    if (activeTiers.isNotEmpty()) {
                        // ========== NEW FLOW ENABLED (RC ad units) ==========
                        Log.d("dupdata", "startPreloadWithCallback [NEW FLOW]: activeTiers=$activeTiers")
                        // One listener instance is shared by every tier; preloadId tells the tiers
                        // apart in its callbacks.
                        val listener = PreloadListener()
                        activeTiers.forEach { tier ->
                            runCatching {
                                // Each tier's ad unit id serves as both the request unit and the
                                // preloader key.
                                val adRequest = AdRequest.Builder(tier.adUnitId).build()
                                val preloadConfig = PreloadConfiguration(request = adRequest, bufferSize = tier.bufferSize)
                                // A failed start is logged and the loop continues, so the other
                                // tiers still preload.
                                InterstitialAdPreloader.start(tier.adUnitId, preloadConfig, listener)
                            }.onFailure { e ->
                                Log.e("dupdata", "Failed to start preload for tier id=${tier.adUnitId}, continuing to next tier", e)
                            }
                        }
                        // This return runs even if every tier failed to start, so the legacy
                        // preloader is started only when tiers are disabled or empty.
                        return@loadConfig
                    }
                }

                // ========== OLD FLOW (RC disabled, flag false or no active tiers) ==========
                Log.d("dupdata", "startPreloadWithCallback [OLD FLOW]: AD_UNIT_ID=$AD_UNIT_ID, BUFFER_SIZE=$BUFFER_SIZE")
                val adRequest = AdRequest.Builder(AD_UNIT_ID).build()
                val preloadConfig = PreloadConfiguration(request = adRequest, bufferSize = BUFFER_SIZE)
                // The legacy preloader uses the silent listener, which logs without the preload
                // id.
                InterstitialAdPreloader.start(AD_UNIT_ID, preloadConfig, PreloadListenerSilent())
            }
        }
    }

    /**
     * Preload listener for NEW FLOW.
     * Logs ad lifecycle events for each preloaded tier ad.
     */
    private class PreloadListener : PreloadCallback {
        override fun onAdsExhausted(preloadId: String) {
            Log.d("dupdata", "onAdsExhausted: $preloadId")
        }

        /**
         * Logging only; availability is queried through the preloader, not tracked here.
         */
        override fun onAdPreloaded(preloadId: String, responseInfo: ResponseInfo) {
            Log.d("dupdata", "onAdPreloaded: $preloadId")
        }

        override fun onAdFailedToPreload(preloadId: String, adError: LoadAdError) {
            Log.d("dupdata", "onAdFailedToPreload: $preloadId error: $adError")
            // Backfill preloading starts only when no tier and no legacy buffer has an ad.
            // Example: if tier a fails while tier b still holds an ad, nothing is backfilled.
            if (!isAdAvailable()){
                InterstitialPreloadBackFill.preload()
            }
        }
    }

    /**
     * Preload listener for OLD FLOW.
     * Logs events without the preload id for legacy single-unit preloading.
     */
    private class PreloadListenerSilent : PreloadCallback {
        override fun onAdsExhausted(preloadId: String) {
            Log.d("dupdata", "onAdsExhausted: ")
        }

        override fun onAdPreloaded(preloadId: String, responseInfo: ResponseInfo) {
            Log.d("dupdata", "onAdPreloaded: ")
        }

        override fun onAdFailedToPreload(preloadId: String, adError: LoadAdError) {
            Log.d("dupdata", "onAdFailedToPreload: ")
            // Same rule as the tier listener: backfill preloading starts only when isAdAvailable
            // finds no ad in any buffer.
            if (!isAdAvailable()){
                InterstitialPreloadBackFill.preload()
            }
        }
    }
}
