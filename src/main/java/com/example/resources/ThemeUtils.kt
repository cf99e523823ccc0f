/*
 * Provides two ComponentActivity extensions that send the user onward, gated by premium status and
 * ads. goToTextRecApp fills the shared AdsHasMap with ad ids, app identifiers and the premium
 * flag, then starts TextRecHomeActivity for a result. showAdCallbackForPremium counts a use under
 * a preference key. For users who are not premium and have no active unlock, it shows a dialog
 * offering a rewarded ad or a premium purchase. Closing the ad leads to goToAction, and earning
 * its reward unlocks premium for that key through PremiumCheckForItems.
 */
package com.example.resources

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import premium.PremiumChecker
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.zenrera.textrecognizer.AdType
import com.zenrera.textrecognizer.AdsHasMap
import com.zenrera.textrecognizer.TextRecHomeActivity
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
import com.next.gen.sdk.AsdFmEvents
import com.next.gen.sdk.logPaidEvent
import com.next.gen.sdk.runOnUiThreadSafe
import com.simplemobiletools.commons.extensions.com.example.resources.toStyledText
import app.data.LoadingDialog
import common.ReferrerInfo
import databinding.PremiumDialogBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.zenrera.textrecognizer.theme.showConnectionBottomSheet

/**
 * Shared across calls: set when a rewarded ad finishes loading and cleared right after show is
 * called. A non-null value sends a later click down the reuse branch instead of a new load.
 */
var interstitialAd: RewardedAd? = null
/**
 * The map entries must be written before the activity starts, so that TextRecHomeActivity can read
 * them. The launch therefore runs last inside the same coroutine.
 */
fun ComponentActivity.goToTextRecApp() {
    lifecycleScope.launch {
        // The remote-config result decides only whether the two ad-id entries are written. The app
        // id, provider and premium entries are written either way.
        val isShowAds = withContext(Dispatchers.Main) {
            RemoteConfigUtils.isAdsEnabled(this@goToTextRecApp)
        }
        if (isShowAds) {
            AdsHasMap[AdType.Interstitial] = AdConfig.getTextRecInterstitialAdId()
            AdsHasMap[AdType.Banner] = AdConfig.getTextRecBannerAdId()
        }
        AdsHasMap[AdType.AppId] = "filemanager.files.fileexplorer.android.folder"
        AdsHasMap[AdType.AppProvider] = "com.example.new_file_manager.provider"
        // Stored as the text "true" or "false", because the map holds string values.
        AdsHasMap[AdType.IsPremium] = PremiumChecker.isPremium().toString()
        startActivityForResult(Intent(this@goToTextRecApp,TextRecHomeActivity::class.java),8764)
    }
}

/**
 * pefKey selects the per-item counter and unlock state held by PremiumCheckForItems.
 * callbackPremium runs only when the user taps the premium button, and goToAction runs when the
 * user is allowed through.
 */
fun ComponentActivity.showAdCallbackForPremium(
    callbackPremium: () -> Unit,
    goToAction: () -> Unit,
    pefKey: String
) {

    lifecycleScope.launch {

        val premiumCheckForItems =
            PremiumCheckForItems(this@showAdCallbackForPremium, pefKey)

        // The count goes up on every call, before any premium check, so premium users are counted
        // too.
        premiumCheckForItems.incrementCount()

        // There are two gates: app-wide premium, then a per-key unlock. Passing either one skips
        // the dialog and calls goToAction at once.
        if (!PremiumChecker.isPremium()) {

            if (!premiumCheckForItems.isPremiumActive()) {
                val loadingDialog = LoadingDialog(this@showAdCallbackForPremium).apply {
                    setCanceledOnTouchOutside(false)
                }
                // Wrapped in runCatching so that dismissing a dialog that is no longer attached
                // does not throw from a listener.
                fun dismissProgressDialog() = runCatching { loadingDialog.dismiss() }
                val binding =
                    PremiumDialogBinding.inflate(LayoutInflater.from(this@showAdCallbackForPremium))
                val premiumDialog = Dialog(this@showAdCallbackForPremium).apply {
                    requestWindowFeature(Window.FEATURE_NO_TITLE)
                    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    setContentView(binding.root)
                }

                val marginDp = 45
                val density = resources.displayMetrics.density
                // Example: at density 2.75, 45 dp gives 123.75, which truncates to 123 px. On a
                // 1080 px wide screen the dialog width is then 1080 − 246 = 834 px.
                val horizontalMarginPx = (marginDp * density).toInt()
                val screenWidth = resources.displayMetrics.widthPixels
                val dialogWidth = screenWidth - (horizontalMarginPx * 2)

                // Set the calculated width and wrap content height
                premiumDialog.window?.setLayout(
                    dialogWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                premiumDialog.show()
                // Closing the premium dialog in any way also closes the loading dialog. Later
                // steps rely on this when they dismiss only the premium dialog.
                premiumDialog.setOnDismissListener { dismissProgressDialog() }
                binding.tvMessage.text =
                    getString(R.string.premium_dialog_message).toStyledText()
                binding.btnClose.setOnClickListener {
                    runCatching { premiumDialog.dismiss() }
                }
                binding.btnWatchAd.setOnClickListener {
                    fun dismissProgressAndGoTo() {
                        runCatching { loadingDialog.dismiss() }
                        goToAction()
                    }

                    // Without a network the ad is neither loaded nor shown. The premium dialog
                    // stays open, so the user can retry.
                    if (ThemeUtils.isNetworkAvailable(this@showAdCallbackForPremium)) {
                        if (interstitialAd == null) {
                            // The loading dialog covers the time between the load request and its
                            // callback.
                            loadingDialog.show()
                            RewardedAd.load(
                                AdRequest.Builder(AdConfig.getRewardedAdId())
                                    .build(),
                                object : AdLoadCallback<RewardedAd> {
                                    override fun onAdLoaded(ad: RewardedAd) {
                                        super.onAdLoaded(ad)

                                        // The ad is kept in the shared field so that the reuse
                                        // branch can see it until the field is cleared again.
                                        interstitialAd = ad

                                        // Dismiss the loading dialog only while both are showing, then the premium dialog
                                        runOnUiThreadSafe {
                                            runCatching {
                                                if (premiumDialog.isShowing && loadingDialog.isShowing) {
                                                    loadingDialog.dismiss()
                                                }
                                            }
                                            // Dismissing the premium dialog also triggers its
                                            // dismiss listener, which closes any loading dialog
                                            // still showing.
                                            runCatching { premiumDialog.dismiss() }
                                        }


                                        ad.setAdEventCallback(object : RewardedAdEventCallback {
                                            // Navigation happens only once the full-screen ad
                                            // closes, whether or not the reward was earned.
                                            override fun onAdDismissedFullScreenContent() {
                                                super.onAdDismissedFullScreenContent()

                                                runOnUiThreadSafe {
                                                    dismissProgressAndGoTo()
                                                }

                                            }

                                            // Only the default handling runs here; goToAction is
                                            // not called from this path.
                                            override fun onAdFailedToShowFullScreenContent(
                                                fullScreenContentError: FullScreenContentError
                                            ) {
                                                super.onAdFailedToShowFullScreenContent(
                                                    fullScreenContentError
                                                )
                                            }

                                            override fun onAdPaid(value: AdValue) {
                                                super.onAdPaid(value)
                                                // Revenue is reported against the rewarded ad id and
                                                // the ad's response info. The trailing 4 is passed
                                                // through as given.
                                                logPaidEvent(
                                                    value, AdConfig
                                                        .getRewardedAdId(), ad.responseInfo, 4
                                                )
                                            }
                                        })
                                        // The lambda runs when the user earns the reward. It
                                        // records the completion event, then launches
                                        // unlockPremium in the activity's lifecycle scope, so the
                                        // unlock is tied to that scope.
                                        ad.show(
                                            this@showAdCallbackForPremium
                                        ) { _ ->
                                            AsdFmEvents.track(
                                                this@showAdCallbackForPremium,
                                                "rewarded_completed", mapOf(
                                                    "reward_type" to "ad_free_premium",
                                                    "reward_amount" to "1"
                                                )
                                            )
                                            // Mark premium activation
                                            lifecycleScope.launch {
                                                premiumCheckForItems.unlockPremium()
                                            }
                                        }

                                        // Cleared as soon as show is called, not when the ad
                                        // closes, so the next click starts a fresh load.
                                        interstitialAd = null
                                    }

                                    override fun onAdFailedToLoad(adError: LoadAdError) {
                                        super.onAdFailedToLoad(adError)
                                        // A failed load still lets the user through: the loading
                                        // dialog is closed and goToAction runs.
                                        runOnUiThreadSafe { dismissProgressAndGoTo() }
                                    }
                                })

                        } else {
                            // The reuse path shows no loading dialog, because the ad is already
                            // loaded.
                            interstitialAd?.setAdEventCallback(object : RewardedAdEventCallback {
                                override fun onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent()
                                    runOnUiThreadSafe { dismissProgressAndGoTo() }
                                }

                                override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                                    super.onAdFailedToShowFullScreenContent(fullScreenContentError)
                                }
                            })
                            // The premium dialog is closed before the ad takes over the screen.
                            runCatching { premiumDialog.dismiss() }
                            interstitialAd?.show(
                                this@showAdCallbackForPremium
                            ) { _ ->
                                AsdFmEvents.track(
                                    this@showAdCallbackForPremium,
                                    "rewarded_completed", mapOf(
                                        "reward_type" to "ad_free_premium",
                                        "reward_amount" to "1"
                                    )
                                )
                                // Mark premium activation
                                lifecycleScope.launch {
                                    premiumCheckForItems.unlockPremium()
                                }
                            }

                            // Cleared as in the load path, so the ad is not shown a second time.
                            interstitialAd = null


                        }
                    } else {
                        showConnectionBottomSheet(this@showAdCallbackForPremium)
                    }

                }

                // This path hands control to callbackPremium and does not call goToAction.
                binding.btnGetPremium.setOnClickListener {
                    premiumDialog.dismiss()
                    callbackPremium()
                }

            } else {
                // The per-key unlock is active, so the user proceeds without seeing the dialog.
                goToAction()
            }
        } else {
            // App-wide premium users always proceed directly.
            goToAction()
        }
    }
}
