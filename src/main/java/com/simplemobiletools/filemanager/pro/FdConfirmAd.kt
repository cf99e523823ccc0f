package com.simplemobiletools.filemanager.pro

import app.data.InterstitialAdManager
import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import com.example.resources.DailyAdManager
import com.example.resources.InterstitialAdPreloadedSnippets
import com.example.resources.InterstitialManager
import com.example.resources.InterstitialPreloadBackFill
import com.example.resources.RemoteConfigUtils
import com.example.resources.loadInterstitialAd
import com.example.resources.showFullscreenAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import premium.PremiumChecker

object FdConfirmAd {

    /**
     * Upper bound on the whole wait, measured from the first poll's start time rather than by
     * counting polls; with POLL_MS at 300 that is about 100 checks.
     */
    private const val LOAD_TIMEOUT_MS = 30_000L
    private const val POLL_MS = 300L

    // Set while show() is waiting for an ad; lets onCleanFinished() end the wait early
    private var stopWaiting: (() -> Unit)? = null

    private fun alive(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed

    private fun adReady(): Boolean = runCatching {
        InterstitialAdPreloadedSnippets.isAdAvailable() ||
            InterstitialPreloadBackFill.isAdAvailable() ||
            InterstitialManager.getOrCreateInstance().interstitialAd != null ||
            InterstitialAdManager.INSTANCE.isAdReady()
    }.getOrDefault(false)

    // Ends a pending wait: shows the ad if one is ready, otherwise finishes
    fun onCleanFinished() {
        stopWaiting?.invoke()
        stopWaiting = null
    }

    /**
     * Shows a loading dialog while waiting for an interstitial, then shows it and runs [onDone] exactly once.
     * The wait ends when the ad's callback fires, the dialog is cancelled, or [LOAD_TIMEOUT_MS] elapses,
     * so the caller can never hang. If no ad is ready and none is showing, one is requested with the
     * remote-config ad id. Calls [onDone] immediately if ads are not allowed or [activity] is null or dead.
     */
    fun show(activity: Activity?, onDone: () -> Unit) {
        // Any exception from the premium or daily-limit check counts as "not allowed", so a
        // failing check skips the ad instead of blocking the caller.
        val canShow = runCatching { !PremiumChecker.isPremium() && DailyAdManager.canShowAd() }.getOrDefault(false)
        if (activity == null || !alive(activity) || !canShow) { onDone(); return }

        val handler = Handler(Looper.getMainLooper())
        var finished = false
        var adRequested = false
        var loaderDialog: Dialog? = null
        fun dismissLoader() { runCatching { loaderDialog?.takeIf { it.isShowing }?.dismiss() } }
        // Idempotent, so the cancel listener, the timeout, the ad callback and onCleanFinished can
        // all call it and onDone still runs once; it also clears stopWaiting and cancels pending
        // polls.
        fun finish() {
            if (finished) return
            finished = true
            stopWaiting = null
            handler.removeCallbacksAndMessages(null)
            dismissLoader()
            // onDone is dropped when the activity has died meanwhile.
            if (alive(activity)) onDone()
        }
        fun showAd() {
            // Both the load callback and the poll can see a ready ad; adRequested lets only the
            // first one show it.
            if (finished || adRequested) return
            adRequested = true
            handler.removeCallbacksAndMessages(null)
            dismissLoader()
            showFullscreenAd(activity) { finish() }
        }

        // Loading dialog; cancelling it ends the wait.
        runCatching {
            loaderDialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar).apply {
                setContentView(LayoutInflater.from(activity).inflate(R.layout.dialog_fd_ad_loader, null),
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                setCancelable(true)
                setOnCancelListener { finish() }
                show()
            }
        }

        // Once an ad has been requested this does nothing, because the ad's own callback will call
        // finish().
        stopWaiting = { if (!adRequested) { if (alive(activity) && adReady()) showAd() else finish() } }

        when {
            // Returning here skips the polling loop entirely.
            adReady() -> { showAd(); return }
            // An ad already on screen gets no new request; polling alone picks up the next one.
            InterstitialAdPreloadedSnippets.adShowing -> Unit
            else -> CoroutineScope(Dispatchers.Main).launch {
                val adId = withContext(Dispatchers.IO) {
                    runCatching { RemoteConfigUtils.getInterstitialAdId(activity) }.getOrDefault("")
                }
                // The IO hop can outlast the wait, so a load is never started after finish(); an
                // empty id means no request.
                if (!finished && adId.isNotEmpty()) loadInterstitialAd(activity, adId) { showAd() }
            }
        }

        // Poll until an ad is ready, then show it; give up at the timeout so the caller can never hang.
        val start = System.currentTimeMillis()
        val wait = object : Runnable {
            override fun run() {
                if (finished || adRequested) return
                if (!alive(activity)) { finish(); return }
                when {
                    adReady() -> showAd()
                    System.currentTimeMillis() - start >= LOAD_TIMEOUT_MS -> finish()
                    else -> handler.postDelayed(this, POLL_MS)
                }
            }
        }
        // The first check runs after POLL_MS, not immediately.
        handler.postDelayed(wait, POLL_MS)
    }
}
