/*
 * Counts user actions in the shared InterstitialManager and uses remote-config thresholds to
 * decide, for each action, whether to preload an interstitial, show a held one, or do neither. The
 * callback runs in every path. When an ad is displayed, the callback runs inside the show
 * completion.
 */
package com.example.resources

import android.app.Activity

object AdDisplayController {
    fun showInterstitialWithFrequency(context: Activity, callback: () -> Unit) {

        // The count is incremented before any check, so it advances even when no ad tag is
        // configured.
        InterstitialManager.getOrCreateInstance().actionCount += 1
        val actionCount = InterstitialManager.getOrCreateInstance().actionCount

        val initialDelay = RemoteConfigUtils.getInitialDelay(context)
        val afterDelayFrequency = RemoteConfigUtils.getAfterDelayFrequency(context)

        val interstitialTag = RemoteConfigUtils.getInterstitialTag(context)

        if (interstitialTag.isNullOrEmpty()) {
            callback()
            return
        }
        if (actionCount == 0L) {
            callback()
            return
        }

        // Load an ad every initialDelay actions; show it once the count reaches afterDelayFrequency
        when {

            // This branch is checked first and wins on ties. With initialDelay 3 and
            // afterDelayFrequency 5, action 3 loads and action 5 shows if an ad is held, but
            // action 6 loads again instead of showing.
            actionCount % initialDelay == 0L -> {

                loadInterstitialAd(context, interstitialTag, null)

                callback()
            }

            actionCount >= afterDelayFrequency -> {

                if (InterstitialManager.getOrCreateInstance().interstitialAd != null) {
                    // Resetting the count before showing restarts the cycle from zero for the next
                    // action.
                    InterstitialManager.getOrCreateInstance().actionCount = 0
                    showInterstitialAd(context) {
                        callback()
                    }
                } else {
                    callback()
                }
            }

            else -> {
                callback()
            }
        }
    }
}
