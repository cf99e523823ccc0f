/*
 * Gates a premium feature behind a dialog that offers either the purchase screen or a rewarded ad.
 * The watch-ad button reuses an ad already stored in RewardedAdHolder, or fetches the ad unit ID
 * on an IO coroutine, loads an ad with loadRewardedAd and then shows it with showRewardedAd.
 * RewardedAdHolder.rewardedAd is the shared state: loading sets it and showing clears it, so a
 * stored ad is shown at most once. The caller hears the outcome through its callback, with false
 * from the cancel button and true once a shown ad is dismissed.
 */
@file:JvmName("UtilsKt")

package com.ixrovel.customthemelib.themepreferences.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardItem
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
import com.zenlalin.core_pulgin.payment.in_app_purchase.presentation.IapBillingActivity
import com.example.resources.AdConfig
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.hideView
import com.ixrovel.themelibrary.showView
import premium.PremiumChecker
import databinding.WatchAdDialogBinding
import helpers.RewardedAdHolder
import com.example.resources.ThemeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Load a rewarded ad and execute a [callback] on the Main thread with whether it loaded.
 */
fun loadRewardedAd(
    applicationContext: Context,
    callback: (Boolean) -> Unit,
    rewardedId: String
) {
    val request = AdRequest.Builder(rewardedId).build()
    RewardedAd.load(request, object : AdLoadCallback<RewardedAd> {
        override fun onAdLoaded(ad: RewardedAd) {
            // The ad is stored before the callback is posted, because the callback's handler reads
            // it back from the holder through showRewardedAd.
            RewardedAdHolder.rewardedAd = ad
            // Move callback execution explicitly to main
            CoroutineScope(Dispatchers.Main).launch {
                callback(true)
            }
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            super.onAdFailedToLoad(adError)
            // A failed load leaves the holder as it was and only reports false, again posted to
            // the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                callback(false)
            }
        }
    })
}

/**
 * Open the premium purchase screen for the given activity.
 */
fun openPremiumScreen(activity: Activity?) {
    runCatching {
        // Because runCatching is inline, this return leaves openPremiumScreen itself, and a null
        // activity does nothing.
        if (activity == null) return

        if (ThemeUtils.isNetworkAvailable(activity)) {
            CoroutineScope(Dispatchers.IO).launch {
                // The product data is read under the key DefaultPackJsonData on the IO dispatcher
                // and handed to the billing screen as its params.
                val skuDetails = PremiumChecker.loadString(activity, "DefaultPackJsonData")
                IapBillingActivity.launch(
                    activity,
                    10000,
                    IapBillingActivity.Params(skuDetails)
                )
            }
        } else {
            ThemeUtils.showNetworkError(activity)
        }
    }
}

/**
 * Shows the premium-or-ad dialog. isActive is polled just before any ad is shown, and
 * showingRewardedAd runs right before it appears. Dismissing by touching outside calls no
 * callback, and neither does the premium button.
 */
fun FragmentActivity.showAdDialogForPremiumFeature(
    message: String?,
    isActive: () -> Boolean,
    callback: (Boolean) -> Unit,
    showingRewardedAd: () -> Unit
) {
    val watchAdDialog = Dialog(this).apply {
        window?.setBackgroundDrawableResource(R.drawable.dialog_background)
        setCanceledOnTouchOutside(true)
    }

    val mBinding = WatchAdDialogBinding.inflate(layoutInflater)
    mBinding.messageText.text = message

    mBinding.premiumButton.setOnClickListener { view ->
        watchAdDialog.dismiss()
        openPremiumScreen(this)
    }

    watchAdDialog.setContentView(mBinding.root)
    watchAdDialog.show()

    mBinding.cancelButton.setOnClickListener { view ->
        callback(false)
        watchAdDialog.dismiss()
    }

    mBinding.watchAdButton.setOnClickListener { view ->
        if (ThemeUtils.isNetworkAvailable(this)) {
            if (RewardedAdHolder.rewardedAd != null) {
                // If the activity is gone, the caller is inactive or the dialog is closed, the
                // click does nothing and the stored ad stays in the holder for later.
                if (ThemeUtils.isActivityAlive(this) && isActive() && watchAdDialog.isShowing) {
                    watchAdDialog.dismiss()
                    showingRewardedAd()
                    showRewardedAd(this) {
                        callback(true)
                    }
                }
            } else {
                // The spinner replaces the label while loading; only a failed load swaps them
                // back, since success dismisses the dialog.
                showView(mBinding.progressBar)
                mBinding.watchAdLabel.hideView()

                // Fetch Ad ID off main thread
                lifecycleScope.launch(Dispatchers.IO) {
                    val rewardedId = AdConfig.getRewardedAdId()

                    // Switch to main to load the ad
                    withContext(Dispatchers.Main) {
                        loadRewardedAd(
                            this@showAdDialogForPremiumFeature.applicationContext,
                            { loaded ->
                                // Force UI actions onto Main thread safely
                                CoroutineScope(Dispatchers.Main).launch {
                                    if (loaded) {
                                        // The load is asynchronous, so these checks are repeated.
                                        // If the user closed the dialog meanwhile, the loaded ad
                                        // is not shown and stays in the holder for the next click.
                                        if (ThemeUtils.isActivityAlive(this@showAdDialogForPremiumFeature) && isActive() && watchAdDialog.isShowing) {
                                            watchAdDialog.dismiss()
                                            showingRewardedAd()
                                            showRewardedAd(this@showAdDialogForPremiumFeature) {
                                                callback(true)
                                            }
                                        }
                                    } else {
                                        mBinding.progressBar.hideView()
                                        showView(mBinding.watchAdLabel)
                                        Toast.makeText(this@showAdDialogForPremiumFeature, "Ad Failed", Toast.LENGTH_SHORT).show()
                                    }
                                }
                            },
                            rewardedId!!
                        )
                    }
                }
            }
        } else {
            ThemeUtils.showNetworkError(this)
        }
    }
}

/**
 * Show the loaded rewarded ad and report on dismissal whether the reward was earned.
 */
fun showRewardedAd(activity: Activity, callback: (Boolean) -> Unit) {
    val ad = RewardedAdHolder.rewardedAd
    // Both listeners capture this flag. The reward listener sets it, and the dismissal handler
    // reads it later.
    var rewardEarned = false
    if (ad != null) {
        // The event callback is attached before show so that the dismissal is not missed.
        ad.adEventCallback = object : RewardedAdEventCallback {
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                CoroutineScope(Dispatchers.Main).launch {
                    RewardedAdHolder.rewardedAd = null
                    // The holder is cleared again here, in case another ad was stored while this
                    // one was on screen. Then the earned flag is reported.
                    callback(rewardEarned)
                }
            }
        }

        ad.show(activity, object : OnUserEarnedRewardListener {
            override fun onUserEarnedReward(rewardItem: RewardItem) {
                rewardEarned = true
            }
        })

        // The holder is cleared as soon as show is called, so a second click cannot show the same
        // ad. With no stored ad, the callback is never invoked.
        RewardedAdHolder.rewardedAd = null
    }
}
