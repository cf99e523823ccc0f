/*
 * Decides on each call whether to show an ad when the user leaves the downloader, counting calls
 * in a process-wide counter and comparing it with a threshold read from remote config. A threshold
 * of 0 skips the ad, -1 shows an interstitial on every call, and a positive value shows a
 * fullscreen ad once the count reaches it and then restarts the count. In skip branches the
 * callback runs directly; in ad branches it is handed to the ad call instead.
 */
package com.example.resources

import android.app.Activity
import app.data.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DownloaderExitAdTracker {
    /**
     * Lives only in memory for the process lifetime and goes back to 0 only when a positive
     * threshold is reached.
     */
    private var visitCounter = 0

    suspend fun checkAndShowExitAd(activity: Activity, onAdClosedCallback: () -> Unit) {
        withContext(Dispatchers.Main) {
            // The count rises before any check, so with threshold 3 calls 1 and 2 skip, call 3
            // shows the ad and resets to 0.
            visitCounter++
            val threshold = RemoteConfigUtils.getDownloaderExitAdThreshold(activity)
            AppLogger.logWithTag("DownloaderExitAd", "Entry ad NOT shown. visitCounter=$visitCounter, threshold=$threshold")

            // Only 0 and -1 are special; any other negative threshold passes the counter check
            // below on every call.
            if (threshold == 0) {
                AppLogger.logWithTag("DownloaderExitAd", "Threshold is 0 (Disabled). Skipping Exit Ad.")
                onAdClosedCallback()
            } else if (threshold == -1) {
                // Logic for showing exit ad every time regardless of interval
                AppLogger.logWithTag("DownloaderExitAd", "Threshold is $threshold (<= -1). Showing Exit Interstitial Ad every time.")
                // A finishing or destroyed activity gets no ad, but the callback still runs so the
                // caller can go on.
                if(!activity.isFinishing && !activity.isDestroyed) {
                    activity.showInterstitialAd {
                        onAdClosedCallback()
                    }
                } else {
                    onAdClosedCallback()
                }
            } else if (visitCounter >= threshold) {
                // Logic for showing exit ad based on interval
                visitCounter = 0
                AppLogger.logWithTag("DownloaderExitAd", "Exit ad threshold (${threshold}) reached! Showing Interstitial Ad.")
                if(!activity.isFinishing && !activity.isDestroyed) {
                    activity.showFullscreenAdWithClose {
                        onAdClosedCallback()
                    }
                } else {
                    onAdClosedCallback()
                }
            } else {
                AppLogger.logWithTag("DownloaderExitAd", "visitCounter ($visitCounter) < threshold ($threshold). Skipping Exit Ad.")
                onAdClosedCallback()
            }
        }
    }
}
