package com.simplemobiletools.filemanager.pro

import android.app.Activity
import android.util.Log

/**
 * Interstitial hook for the file clean flow. show() logs whether an ad could be shown and
 * always reports that none was shown.
 */
object FdCleanAd {
    private const val MIN_SHOWN_MS = 1500L

    private const val CLEAN_AD_ENABLED = false

    /** Reports an ad as shown when a real-ad timestamp moved or at least MIN_SHOWN_MS passed. */
    private fun notifyDone(
        savedTimestamp: Long,
        savedAdShownMillis: Long,
        start: Long,
        onDone: (Boolean) -> Unit
    ) {
        // Any one signal counts as shown: either saved timestamp changed, or at least 1500 ms
        // passed since start.
        val adShown = com.example.resources.AdConfig.getLastTimestamp() != savedTimestamp ||
            com.example.resources.InterstitialAdPreloadedSnippets.lastAdShownTimeMillis != savedAdShownMillis ||
            (System.currentTimeMillis() - start) >= MIN_SHOWN_MS
        onDone(adShown)
    }

    /** Whether an interstitial could be shown right now; false on any error. */
    fun canShowNow(): Boolean = runCatching {
        // Checks short-circuit in order, so premium users skip every ad query. Any exception
        // yields false.
        !premium.PremiumChecker.isPremium() &&
            com.example.resources.DailyAdManager.canShowAd() &&
            ads.ScreenAdCounter.getInstance().shouldShowAd() &&
            (com.example.resources.InterstitialAdPreloadedSnippets.isAdAvailable() ||
                com.example.resources.InterstitialPreloadBackFill.isAdAvailable() ||
                com.example.resources.InterstitialManager.getOrCreateInstance().interstitialAd != null ||
                app.data.InterstitialAdManager.INSTANCE.isAdReady())
    }.getOrDefault(false)

    fun show(activity: Activity?, onDone: (Boolean) -> Unit) {
        Log.d("dupdata",  "show: 1 " + canShowNow())
        // onDone always gets false, synchronously, whatever canShowNow() returns.
        onDone(false)
    }
}
