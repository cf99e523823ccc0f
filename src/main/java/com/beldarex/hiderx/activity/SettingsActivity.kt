/*
 * Builds the settings screen, where each button either opens its target right away or, when the
 * remote-config placeholder check is on, only opens it from the callback of a frequency-limited
 * interstitial. It also shows a native ad when remote config allows it, replacing any preloaded ad
 * with a freshly loaded one. `lockOnPause` and `pendingPasswordIntent` work as a pair. `onPause`
 * queues a `CalculatorActivity` password intent unless the flag was cleared just before an in-app
 * navigation. `onResume` launches that queued intent once.
 */
package com.beldarex.hiderx.activity

import helpers.ActivityHelper
import databinding.ActivityBinding
import ads.AdStatus
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import com.beldarex.hiderx.HiderUtils
import com.beldarex.hiderx.PrivacyPolicyActivity
import com.example.resources.AdConfig
import com.example.resources.AdDisplayController
import com.example.resources.NativeAdHolder
import com.example.resources.RemoteConfigUtils
import com.example.resources.ThemeUtils
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.next.gen.sdk.R
import com.next.gen.sdk.loadNativeAd
import com.next.gen.sdk.runOnUiThreadSafe

class SettingsActivity : AppCompatActivity() {


    /**
     * Set in `onPause` and consumed once in `onResume`, which starts it and then sets it back to
     * null.
     */
    var pendingPasswordIntent: Intent? = null
    /**
     * Any code that leaves this screen on purpose must set this to false first. If it doesn't, the
     * pause would queue the password screen. `onResume` sets it back to true on every return.
     */
    var lockOnPause = true
    private val binding by lazy { ActivityBinding.inflate(layoutInflater) }

    /**
     * Base context is wrapped by `ThemeUtils` before attaching, so this activity's resources
     * resolve through the wrapped context.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(
            ThemeUtils.instance.wrapContext(newBase)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityHelper.applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Returns at once, because the ad work runs as a coroutine in `lifecycleScope`.
        refreshAd()

        binding.btnChangePassword.setOnClickListener { onChangePasswordClick() }
        binding.btnBack.setOnClickListener { onBackClick() }
        binding.btnHiderDialog.setOnClickListener { onHiderClick() }
        binding.btnLegalPolicy.setOnClickListener { onLegalPolicyClick() }
        binding.btnPrivacyPolicy.setOnClickListener { onPrivacyPolicyClick() }
    }


    private fun onPrivacyPolicyClick() {
        lockOnPause = false
        // The interstitial path clears the flag up front because showing the ad can pause this
        // activity.
        if (!RemoteConfigUtils.isPlaceholderEnabled(this)) {
            startActivity(Intent(this, PrivacyPolicyActivity::class.java))
        } else {
            AdDisplayController.showInterstitialWithFrequency(this) {
                openPrivacyPolicy()
            }
        }
    }

    /**
     * Clears the flag again in case the activity resumed while the interstitial was shown, since
     * `onResume` resets it to true.
     */
    private fun openPrivacyPolicy() {
        lockOnPause = false
        startActivity(Intent(this, PrivacyPolicyActivity::class.java))
    }



    private fun refreshAd() {
        lifecycleScope.launch {

            // Only the remote-config read runs on the IO dispatcher. The coroutine then continues
            // on the main thread to inflate views.
            val isEnabled = withContext(Dispatchers.IO) {
                RemoteConfigUtils.isEntryInstEnabled(this@SettingsActivity)
            }

            if (!isEnabled) {
                return@launch
            }
            val adView : NativeAdView
            // Both layouts must have a `NativeAdView` root, or the cast throws
            // `ClassCastException`.
            if (AdConfig.isNativeUiAbEnabled()) {
                adView = layoutInflater.inflate(
                    R.layout.native_ad_layout, null
                ) as NativeAdView
            } else {
                adView = layoutInflater.inflate(
                    com.beldarex.hiderx.R.layout.native_ad_settings, null
                ) as NativeAdView
            }

            // A preloaded ad fills the container straight away, so it isn't empty while the new ad
            // loads. The failure callback is empty, so a failed load leaves this ad in place.
            val preLoadedAd = NativeAdHolder.getInstance().nativeAd
            if (preLoadedAd != null) {
                populateAdView(preLoadedAd, adView)
            }
            loadNativeAd(AdConfig.getNativeInSessionAdId(),{
                nativeAd->
                // The freshly loaded ad replaces the preloaded one
                NativeAdHolder.getInstance().releaseAd(preLoadedAd)
                runOnUiThreadSafe {
                    populateAdView(
                        nativeAd,
                        adView
                    )
                }
            },{})
        }

    }

    private fun populateAdView(nativeAd: NativeAd, adView: NativeAdView?) {
        // Removing all views first makes a second call, such as preloaded ad then fresh ad,
        // replace the first view instead of stacking under it.
        if (adView != null && !AdStatus.isAdFree()) {
            HiderUtils.populateNativeAdFull(nativeAd, adView)
            binding.adContainer.removeAllViews()
            binding.adContainer.addView(adView)
            binding.adContainer.visibility = View.VISIBLE
        }
    }

    private fun onBackClick() {
        onBackPressed()
    }

    private fun onHiderClick() {
        // The direct branch leaves `lockOnPause` as it is. The ad branch clears it while the
        // interstitial shows, and `runHiderAction` sets it back to true before opening the dialog.
        if (!RemoteConfigUtils.isPlaceholderEnabled(this)) {
            HiderUtils.showDialog(this)
        } else {
            lockOnPause = false
            AdDisplayController.showInterstitialWithFrequency(this) {
                runHiderAction()
            }
        }
    }

    private fun runHiderAction() {
        lockOnPause = true
        HiderUtils.showDialog(this)
    }

    private fun onLegalPolicyClick() {
        lockOnPause = false
        if (!RemoteConfigUtils.isPlaceholderEnabled(this)) {
            startActivity(Intent(this, LegalPolicyActivity::class.java))
        } else {
            AdDisplayController.showInterstitialWithFrequency(this) {
                openLegalPolicy()
            }
        }
    }

    private fun openLegalPolicy() {
        lockOnPause = false
        startActivity(Intent(this, LegalPolicyActivity::class.java))
    }

    /**
     * Opens `CalculatorActivity` with `CHANGE_PASSWORD` set to true, either directly or after the
     * interstitial. In both cases the flag is cleared so that this pause does not also queue the
     * password intent.
     */
    private fun onChangePasswordClick() {
        lockOnPause = false
        if (!RemoteConfigUtils.isPlaceholderEnabled(this)) {
            val intent = Intent(this, CalculatorActivity::class.java)
            intent.putExtra("CHANGE_PASSWORD", true)
            startActivity(intent)
        } else {
            AdDisplayController.showInterstitialWithFrequency(this) {
                openChangePassword()
            }
        }
    }

    private fun openChangePassword() {
        lockOnPause = false
        val intent = Intent(this, CalculatorActivity::class.java)
        intent.putExtra("CHANGE_PASSWORD", true)
        startActivity(intent)
    }
    override fun onPause() {
        super.onPause()
        // Ask for the password again when the user comes back
        if (lockOnPause) {
            // Both extras are set on the same intent, so `CalculatorActivity` receives
            // `SET_PASS_WORD_EXTRA` and `FROM_PAUSE` as true.
            pendingPasswordIntent =
                Intent(this, CalculatorActivity::class.java) .putExtra("SET_PASS_WORD_EXTRA", true)
            pendingPasswordIntent?.putExtra("FROM_PAUSE",true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reset on every resume, then cleared again before the queued intent is started, so the
        // pause caused by that launch doesn't queue a second password intent.
        lockOnPause = true
        pendingPasswordIntent?.let {
            lockOnPause = false
            startActivity(it)
            pendingPasswordIntent = null
        }
    }
}
