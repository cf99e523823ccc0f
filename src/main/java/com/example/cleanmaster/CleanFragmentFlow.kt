package com.example.cleanmaster

import androidx.lifecycle.lifecycleScope
import app.data.AnalyticsHelper
import com.example.resources.R
import com.example.resources.RemoteConfigUtils
import com.example.resources.showAdForId
import com.example.resources.whenAdReady
import utils.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun CleanFragment.runCleanFlow() {
    val ctx = activity ?: return
    val adReady = withContext(Dispatchers.Main) { waitForAdReady(ctx) }
    // The activity is checked again because the fragment can detach during the wait. Cleanup never
    // starts without a ready ad.
    if (!adReady || activity == null) return
    val cleanMasterAdId: String = withContext(Dispatchers.Main) {
        RemoteConfigUtils.getCleanMasterInterstitialId(ctx)
    }

    whenAdReady {
        (activity as? CleanMasterMainActivity)?.setOperationPending(true)
        (activity as? CleanMasterMainActivity)?.setExitConfirmed(true)
    }

    showAdForId(activity, cleanMasterAdId) {
        AnalyticsHelper.logEventWithParam(
            context, "Clean_Master",
            "CleanUp_Size", "CleanUp_Size", false
        )

        try {
            ViewUtils.setVisible(binding.loadingScreen, true)
            binding.animationView?.let { ViewUtils.setVisible(it, true) }
            binding.animationView.setAnimation(com.example.cleanmaster.R.raw.cleaning_animation)
            binding.animationView.playAnimation()
            binding.titleText.setText("${getString(R.string.cleaning_title)}")
            // The button is disabled so a second cleanup can't start while this one runs.
            binding.cleanButton.isEnabled = false
            binding.cleanButton.isClickable = false

            // lifecycleScope ties the cleanup to the fragment's lifecycle and cancels it when the
            // fragment is destroyed.
            lifecycleScope.launch {
                cleanSelectedFiles()
            }
        } catch (e: Throwable) {
            // Failures while preparing the cleanup screen are ignored
        }
    }
}
