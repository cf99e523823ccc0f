/*
 * Runs the cleanup flow of a CleanFragment. It waits for an interstitial, reads the clean-master
 * ad id from RemoteConfigUtils on the main thread, and passes showAdForId a block that shows the
 * cleaning animation and launches cleanSelectedFiles. Before that, the whenAdReady block marks the
 * host CleanMasterMainActivity as having a pending operation and a confirmed exit. The flow stops
 * early if the fragment has no activity or the activity ends during the wait.
 */
package com.example.cleanmaster

import android.app.Activity
import androidx.lifecycle.lifecycleScope
import app.data.AnalyticsHelper
import com.example.resources.InterstitialManager
import com.example.resources.R
import com.example.resources.RemoteConfigUtils
import com.example.resources.showAdForId
import com.example.resources.whenAdReady
import utils.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import premium.PremiumChecker

suspend fun CleanFragment.runCleanFlow() {
    val ctx = activity ?: return
    val adReady = withContext(Dispatchers.Main) { waitForAdReady(ctx) }
    // Checks the activity again, because the fragment can lose it while the wait is suspended.
    if (!adReady || activity == null) return
    val cleanMasterAdId: String = withContext(Dispatchers.Main) {
        RemoteConfigUtils.getCleanMasterInterstitialId(ctx)
    }

    whenAdReady {
        (activity as? CleanMasterMainActivity)?.setOperationPending(true)
        (activity as? CleanMasterMainActivity)?.exitConfirmed = true
    }

    showAdForId(activity, cleanMasterAdId) {
        AnalyticsHelper.logEventWithParam(
            context, "Clean_Master",
            "CleanUp_Size", "CleanUp_Size", false
        )

        try {
            ViewUtils.setVisible(viewBinding.loadingScreen, true)
            viewBinding.cleaningAnimation?.let { ViewUtils.setVisible(it, true) }
            viewBinding.cleaningAnimation.setAnimation(com.example.cleanmaster.R.raw.cleaning_animation)
            viewBinding.cleaningAnimation.playAnimation()
            viewBinding.titleText.setText("${getString(R.string.cleaning_title)}")
            // Disables the clean button so it takes no more taps while the cleanup runs.
            viewBinding.cleanButton.isEnabled = false
            viewBinding.cleanButton.isClickable = false

            // Runs in lifecycleScope, so the cleanup is tied to the fragment's lifecycle and not
            // to this ad callback.
            lifecycleScope.launch {
                cleanSelectedFiles()
            }
        } catch (e: Throwable) {
            // Failures while preparing the cleanup screen are ignored
        }
    }
}

/**
 * Waits up to 3 s for an interstitial to be ready. True once one is, or none is due (ads off,
 * premium), or the wait is over; false when the activity goes away meanwhile.
 */
private suspend fun waitForAdReady(activity: Activity): Boolean {
    // Thirty checks, 100 ms apart, limit the wait to about 3 s. For example, an ad that is ready
    // on the sixth check returns true after about 500 ms.
    repeat(30) {
        if (activity.isFinishing || activity.isDestroyed) return false
        if (InterstitialManager.isAdAvailable() || !RemoteConfigUtils.isAdsEnabled(activity) || PremiumChecker.isPremium()) return true
        delay(100)
    }
    // A timeout still returns true, so the flow goes on without a ready ad unless the activity is
    // finishing.
    return !activity.isFinishing && !activity.isDestroyed
}
