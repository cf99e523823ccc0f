package com.simplemobiletools.filemanager.pro.adapters

import com.bumptech.glide.Glide
import com.example.resources.EventTracker
import com.example.resources.RemoteConfigUtils
import com.example.resources.goToTextRecApp
import com.simplemobiletools.commons.ViewVisibility
import com.simplemobiletools.filemanager.pro.R
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity
import utils.ViewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import notesapp.loadImage
import premium.PremiumChecker

/**
 * At most one of the offer, the AI strip and the rewarded strip is set up, checked in that order,
 * and the first that shows ends the call.
 */
private suspend fun AdapterForRecentFiles.StorageCardViewHolder.bindItems4(files: AdapterForRecentFiles) {
    val window = this

    val ltoTuple = RemoteConfigUtils.getLtoHomeTuple()
    // A shown limited-time offer takes the slot alone; nothing below is set up then.
    if (ltoTuple.isNotEmpty() && withContext(Dispatchers.IO) { enableLto(files, "lto_home_tuple") }) {
        ViewVisibility.show(window.binding.ltoOffer)
        loadImage(window.binding.ltoOfferImage, ltoTuple)
        ViewUtils.setVisible(window.binding.aiStrip, false)
        ViewUtils.setVisible(window.binding.rewardedAdStrip, false)
        window.binding.closeOffer.setOnClickListener {
            // Hiding happens at once and does not wait for the close to be recorded off the main
            // thread.
            CoroutineScope(Dispatchers.IO).launch {
                bindItems4Close(files, "lto_home_tuple")
            }
            ViewVisibility.hide(window.binding.ltoOffer)
        }
        return
    } else {
        ViewVisibility.hide(window.binding.ltoOffer)
    }

    val newFeatureTuple = "new_feature_tr_home_tuple"
    // The feature check runs only when remote config turns the AI strip on.
    val isNewFeatureEnabled = if (RemoteConfigUtils.enableAiStrip())
        withContext(Dispatchers.IO) { enableNewFeatureDialog(files, newFeatureTuple) }
    else false
    if (isNewFeatureEnabled) {
        ViewUtils.setVisible(window.binding.aiStrip, true)
        ViewUtils.setVisible(window.binding.rewardedAdStrip, false)
        window.binding.aiStrip.setOnClickListener {
            val activity = files.activity
            if (activity is FileManagerMainActivity) {
                activity.onLowUsageFeatureEntered(2009)
            }
            goToTextRecApp(files.activity)
            EventTracker.getInstance(files.activity).trackEvent("hp_event", mapOf<String?, Any?>("action" to "ai_strip"))
        }
        return
    } else {
        ViewUtils.setVisible(window.binding.aiStrip, false)
    }

    val rcData = withContext(Dispatchers.IO) { window.loadRcData() }
    val enableRewardedStrip = RemoteConfigUtils.getEnableHomeRewardedStrip(true)
    if (!PremiumChecker.isPremium() && enableRewardedStrip && (rcData?.showPremiumStrip == true)) {
        val time = withContext(Dispatchers.IO) { window.loadTime() }
        // A stored time of zero, or one already past, lets the strip show after the expiry check.
        if (time == 0L || time < System.currentTimeMillis()) {
            withContext(Dispatchers.IO) { window.checkExpiry() }
            ViewVisibility.show(window.binding.rewardedAdStrip)
        }
    }

    // This runs even when the rewarded strip stays hidden. A null rcData passes null for both the
    // image and the text.
    try {
        Glide.with(window.mContext)
            .load(rcData?.homeStripImgUrl)
            .Z(R.drawable.home_screen_adimg)
            .into(window.binding.imgAd)
        window.binding.adTxt.text = rcData?.homeStripText
    } catch (e: Throwable) {
        // The strip keeps its default look when this fails.
    }
}
