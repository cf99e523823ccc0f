/*
 * Lets the user earn a timed ad-free period by watching a quota of rewarded ads, or open the
 * in-app purchase screen instead. onCreate reads the period length and the quota from remote
 * config and stores them. It also reads the saved watch count and preloads a rewarded ad if the
 * quota is not met. loadRewardedAd and showRewardedAd share the rewardedAd_loaded/adisloaded pair,
 * so the button can show a preloaded ad or load one on demand. When the last reward arrives an
 * expiry timestamp is saved, and dismissing that ad calls restartFromSplash, which clears the
 * cached ads and relaunches the main screen.
 */
package com.simplemobiletools.filemanager.pro

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.data.LoadingDialog
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.bumptech.glide.Glide
import com.example.fastcharging.SingletonStateHolder
import com.example.resources.AdConfig
import com.example.resources.InterstitialAdPreloadedSnippets
import com.example.resources.InterstitialManager
import com.example.resources.NativeAdManager
import com.example.resources.NativeAdProvider
import com.example.resources.PreferenceStore
import com.example.resources.RemoteConfigUtils
import com.example.resources.ThemeUtils
import com.example.resources.runOnMainDispatcher
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.next.gen.sdk.logPaidEvent
import com.zenlalin.core_pulgin.payment.in_app_purchase.presentation.IapBillingActivity
import app.docs.hide
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity
import com.simplemobiletools.filemanager.pro.databinding.ActivityRewardBinding
import com.simplemobiletools.filemanager.pro.notification.BaseParentActivityFileManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ads.AdManager
import ads.AdStateHolder as StateHolderB
import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
import premium.PremiumChecker
import ads.AdCacheManager

class RewardActivity : BaseParentActivityFileManager() {

    /**
     * Rewards earned so far, read from "REWARDED_AD_COUNT" in onCreate and increased only by the
     * reward listener in showRewardedAd.
     */
    var Adswatched = 0L
    /**
     * Quota of ads needed; stays 2 unless remote config supplies premiumAdsCount.
     */
    var totalAdsValue = 2L
    /**
     * True only while a loaded, not yet shown ad sits in rewardedAd_loaded; a failed load or
     * showing that ad resets it.
     */
    var adisloaded = false
    private var mProgressDialog: LoadingDialog? = null
    var rewardedAd_loaded : RewardedAd? = null
    lateinit var binding: ActivityRewardBinding
    /**
     * Ad-free length in milliseconds; stays 0 when remote config returns no data, so the saved
     * expiry would equal the current time.
     */
    var adfreeTime : Long = 0L


    /**
     * Touches the dialog only when the activity is alive and the dialog is actually showing.
     */
    private fun dismissLoader1() {
        if (RemoteConfigUtils.isActivityAlive(this)) {

            if (mProgressDialog != null && mProgressDialog!!.isShowing) {
                mProgressDialog!!.dismiss()
            }
        }
    }

    /**
     * Dismisses any earlier dialog first, so the field never drops a reference to a dialog that is
     * still visible; the dialog can be cancelled by the user, and any exception is swallowed.
     */
    private fun showLoader1() {
        try {
            dismissLoader1()
            if (RemoteConfigUtils.isActivityAlive(this)) {
                mProgressDialog = LoadingDialog(this)
                mProgressDialog!!.setCancelable(true)
                mProgressDialog!!.setCanceledOnTouchOutside(true)
                mProgressDialog!!.show()
            }
        } catch (_: Exception) {

        }
    }

    /**
     * Main.immediate runs the body inline when already on the main thread and otherwise posts it,
     * so ad callbacks from other threads still touch the dialog on the main thread.
     */
    private fun showLoader() {
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            showLoader1()
        }

    }
    fun dismissLoader() {
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            dismissLoader1()
        }
    }

    /**
     * showad true means a user tap: show the loader and display the ad once loaded; false is a
     * silent preload. The one-element arrays let the timer lambda and the load callback share
     * flags, and whichever finishes first decides the outcome.
     */
    fun loadRewardedAd(showad: Boolean) {
        val adLoaded = booleanArrayOf(false)
        val timeOut = booleanArrayOf(false)
        try {
            if (showad) {
                showLoader()
            } else {
                dismissLoader()
            }
            // Stop waiting for the ad after 7 seconds
            Handler(Looper.getMainLooper()).postDelayed({
                    if (!adLoaded[0]) {
                        if (RemoteConfigUtils.isActivityAlive(this)) {

                            dismissLoader()
                            timeOut[0] = true
                            // Only user-initiated loads get the message; silent preloads time out
                            // quietly.
                            if (showad) {
                                val adLoading =
                                    AlertDialog.Builder(this)
                                adLoading.setMessage("Better Luck Next Time").setPositiveButton(
                                    "Cancel"
                                ) { dialog, id -> dialog.dismiss() }
                                val alert11 = adLoading.create()
                                alert11.show()
                            }
                        }
                    }

            }, 7000)
        val adRequest = AdRequest.Builder(AdConfig.getRewardedAdId()).build()
        RewardedAd.load(
            adRequest,
            object : AdLoadCallback<RewardedAd> {

                override fun onAdLoaded(ad: RewardedAd) {
                    super.onAdLoaded(ad)
                    adLoaded[0] = true
                    adisloaded = true
                    // Stored even after a timeout, so a late ad can still be shown by the next
                    // button press.
                    rewardedAd_loaded = ad
                    if (!timeOut[0]) {
                        if (showad) {
                            showRewardedAd(ad)
                        }
                    }
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    // Marking a failure as "loaded" keeps the 7-second timer from showing its
                    // dialog; the user only sees the loader close.
                    adLoaded[0] = true
                    adisloaded = false
                    if (!timeOut[0]) {
                        if (RemoteConfigUtils.isActivityAlive(this@RewardActivity)) {
                            dismissLoader()
                        }
                    }

                }
            },
        )
        }
        catch (_: Exception) {

        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)
        // 10000 is the request code passed to IapBillingActivity.launch below; either code
        // restarts the app, but only on RESULT_OK.
        if ((requestCode == 10000 && resultCode == RESULT_OK) || (requestCode == 20000 && resultCode == RESULT_OK )) {
            restartApp(this)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so the window is built with it.
        com.simplemobiletools.commons.ThemeUtils.applyThemeOnCreate(this)
        super.onCreate(savedInstanceState)
        binding = ActivityRewardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadBannerAd(38)
        resumeAndShowAd()
            if (PremiumChecker.isPremium()) {
                binding.premiumiconReward.hide()
            }
            binding.backArrow.setOnClickListener {
                finish()
            }
            binding.premiumiconReward.setOnClickListener {
                if (!ThemeUtils.isNetworkAvailable(this)) {
                    ThemeUtils.showBottomSheetDialog(this, com.example.resources.R.layout.bottomsheet)
                    return@setOnClickListener
                }
                // The purchase payload is read off the main thread, then handed to the billing
                // screen with request code 10000, which onActivityResult checks.
                CoroutineScope(Dispatchers.IO).launch {
                    val payload = PremiumChecker.getString(this@RewardActivity, "DefaultPackJsonData")
                    IapBillingActivity.launch(
                        this@RewardActivity,
                        10000,
                        IapBillingActivity.Params(
                            payload
                        )
                    )
                }
            }
        lifecycleScope.launch {
            val rcData = withContext(Dispatchers.IO) {
                RemoteConfigUtils.getAdsFreeRewardAd(this@RewardActivity)
            }
            if (rcData != null) {
                // Example: addFreeSession 24 gives 24 * 60 * 60 * 1000 = 86,400,000 ms (one day).
                adfreeTime =  rcData.addFreeSession * 60 * 60 * 1000

                withContext(Dispatchers.IO) {
                    PreferenceStore.putLong(this@RewardActivity, "ad_free_time", adfreeTime)
                }

                // Overrides the default quota of 2; the labels and checks below use this value.
                totalAdsValue = rcData.premiumAdsCount

                withContext(Dispatchers.IO) {
                    PreferenceStore.putLong(this@RewardActivity, "total_rewarded_ad_value", totalAdsValue)
                }


                binding.adScreenTxt1?.text = rcData.adScreenTxt1
                binding.adScreenTxt2?.text = rcData.adScreenTxt2
                Glide.with(this@RewardActivity)
                    .load(rcData.adScreenImgUrl)
                    .placeholder(R.drawable.rewardad_screen_img)
                    .into(binding.adscreenImg)
            }
            runOnMainDispatcher {
                Adswatched = PreferenceStore.getLong(this@RewardActivity, "REWARDED_AD_COUNT")
            }
            // Example: with 1 of 2 watched the label reads WATCHED 1/2; with 0 it reads WATCH_THE
            // 0/2.
            if (Adswatched > 0) {
                binding.watchAdButton?.text = "${getString(R.string.WATCHED)} $Adswatched/$totalAdsValue"
            }
            else{
                binding.watchAdButton?.text = "${getString(R.string.WATCH_THE)} $Adswatched/$totalAdsValue"
            }
            // Preload only while more ads are still needed; otherwise the button just shows the
            // granted text.
            if (Adswatched < totalAdsValue) {
                loadRewardedAd(false)
            } else{
                binding.watchAdButton?.text = getString(R.string.REWARD_GRANTED)
            }
        }
        // A preloaded ad is shown at once; without one, an online device loads with showad true
        // (loader plus 7-second timeout), and an offline one gets the bottom sheet.
        binding.watchAdButton?.setOnClickListener {
            if (Adswatched < totalAdsValue) {
                if (adisloaded && rewardedAd_loaded != null) {
                    showRewardedAd(rewardedAd_loaded)
                } else{
                    val check = com.simplemobiletools.commons.ThemeUtils.isOnline(this)
                    if (check) {
                        loadRewardedAd(true)
                    }
                    else {
                        ThemeUtils.showBottomSheetDialog(this, com.example.resources.R.layout.bottomsheet)
                    }
                }
            }
            else{
                Toast.makeText(this, getString(R.string.REWARD_GRANTED), Toast.LENGTH_SHORT).show()
            }
        }
    }
    /**
     * Every cached ad holder is cleared before interstitials are preloaded again, so nothing from
     * the old session is reused. finishAffinity then closes this task's activities, and the main
     * activity starts in a fresh, cleared task with onboarding hidden.
     */
    private fun restartApp(context: AppCompatActivity) {
        if(com.simplemobiletools.commons.ThemeUtils.isActivityAlive(context)) {
            InterstitialManager.getOrCreateInstance().interstitialAd = null
            SingletonStateHolder.instance.fullScreenAd = null
            NativeAdProvider.getNativeAdHolder().nativeAd = null
            AdCacheManager.getInstance().nativeAdMain = null
            StateHolderB.getInstance().fullScreenAd = null
            AdManager.getInstance().nativeAdMainLobby = null
            NativeAdManager.getOrCreateInstance().nativeAd = null
            InterstitialAdPreloadedSnippets.preloadAds()
            finishAffinity()

            val newsIntent = Intent(context, FileManagerMainActivity::class.java)
            newsIntent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            newsIntent.putExtra("hide_onboarding", "true")
            startActivity(newsIntent)
        }
    }
    fun restartFromSplash() {
        // Sets the premium state to -1 before the restart so the relaunched app starts from it.
        PremiumChecker.setState(-1)
        restartApp(this)
    }

    fun showRewardedAd(rewardedAd: RewardedAd?) {

        try {
            dismissLoader()
            val rewardEarned = booleanArrayOf(false)
                if (rewardedAd != null) {

                    val adCallback =
                        OnUserEarnedRewardListener {
                            // The listener moves to the main dispatcher because it changes the
                            // counters and the button text.
                            lifecycleScope.launch(Dispatchers.Main.immediate) {
                                try {
                                    rewardEarned[0] = true
                                    com.next.gen.sdk.AsdFmEvents.track(
                                        this@RewardActivity, "rewarded_completed", mapOf(
                                            "reward_type" to (
                                                    "ad_free_premium"),
                                            "reward_amount" to ("1")
                                        )
                                    )
                                    // The guard keeps the count from going past the quota if an
                                    // extra reward arrives.
                                    if (Adswatched < totalAdsValue) {
                                        Adswatched++
                                        PreferenceStore.putLong(
                                            applicationContext, "REWARDED_AD_COUNT", Adswatched
                                        )
                                        binding.watchAdButton?.text =
                                            "${getString(R.string.WATCHED)} $Adswatched/$totalAdsValue"

                                        // Example: with adfreeTime 86,400,000 and the current time
                                        // T, the stored expiry is T + 86,400,000.
                                        if(Adswatched >= totalAdsValue) {
                                            val ad_free_time = System.currentTimeMillis() + adfreeTime

                                            PreferenceStore.putLong(
                                                applicationContext, "MAIN_REWARDED_FREE_TIME", ad_free_time
                                            )
                                            binding.watchAdButton?.text =
                                                getString(R.string.REWARD_GRANTED)

                                        }

                                    }
                                } catch (throwable: Throwable) {
                                }
                            }
                        }
                    rewardedAd.adEventCallback = object : RewardedAdEventCallback {

                        override fun onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent()
                            // Restarting only after the ad closes, and only once the quota is met,
                            // keeps the full-screen ad from being torn down while visible.
                            if (Adswatched >= totalAdsValue) {
                                restartFromSplash()
                            }
                            rewardEarned[0] = false
                        }

                        override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                            super.onAdFailedToShowFullScreenContent(fullScreenContentError)
                        }

                        override fun onAdImpression() {
                            super.onAdImpression()
                        }

                        override fun onAdPaid(value: AdValue) {
                            super.onAdPaid(value)
                           // Reports the paid value together with the rewarded unit id and this
                           // ad's response info.
                           logPaidEvent(value, AdConfig.getRewardedAdId(),rewardedAd.responseInfo, 4)

                        }

                        override fun onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent()

                        }
                    }
                    // The stored reference is cleared before showing, so a later tap cannot show
                    // the same ad twice; the identity check leaves a different stored ad in place.
                    if (rewardedAd_loaded === rewardedAd) {
                        rewardedAd_loaded = null
                        adisloaded = false
                    }
                    rewardedAd.show(
                        this,
                        adCallback
                    )
                    // Preloads the next ad while this one plays, but only if at least one more is
                    // needed after it: with 0 of 2 watched, 1 < 2 preloads; with 1 of 2, 2 < 2
                    // does not.
                    if (Adswatched + 1 < totalAdsValue) { loadRewardedAd(false)
                    }
                }
        } catch (_: Exception) {

        }
    }

}
