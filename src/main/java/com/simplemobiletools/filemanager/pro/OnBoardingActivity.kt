/*
 * Runs a paged onboarding screen that marks onboarding as seen, tracks each step and closes after
 * the last page or on skip. The APP_FEATURES_SKIP intent extra picks one of two entry paths. When
 * it is set, the screen counts as opened from settings: Skip is hidden and a banner ad is loaded.
 * Otherwise a coroutine checks remote config and the daily ad allowance before resetting the ad
 * counters. curPos is shared state: the pager callback writes it and the Next button reads and
 * advances it, with position 2 treated as the last page.
 */
package com.simplemobiletools.filemanager.pro

import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import ads.AdHost
import ads.ScreenAdCounter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.beldarex.hiderx.R
import com.example.resources.EventTracker
import com.example.resources.InterstitialAdPreloadedSnippets
import com.example.resources.DailyAdManager
import com.example.resources.RemoteConfigUtils
import com.simplemobiletools.commons.AppPreferences
import com.simplemobiletools.filemanager.pro.databinding.ActivityOnBoardingBinding
import com.simplemobiletools.filemanager.pro.notification.BaseParentActivityFileManager
import ui.observe
import android.os.Bundle

class OnBoardingActivity : BaseParentActivityFileManager(), AdHost {
    private val binding: ActivityOnBoardingBinding by lazy { ActivityOnBoardingBinding.inflate(layoutInflater) }
    /**
     * True only when the launching intent carries APP_FEATURES_SKIP=true; it selects the settings
     * path and changes back-press handling.
     */
    private var hideSkip = false
    var curPos: Int = 0
    /**
     * Sent in every event as from_screen, giving "enter_on_boarding" or "enter_setting".
     */
    var from = "on_boarding"

    /**
     * The back press is logged first; on the settings path default back handling runs, otherwise
     * the activity finishes directly.
     */
    override fun onBackPressed() {
        EventTracker.getInstance(this)
            .trackEvent("onboarding_event", mapOf("action" to "onboarding_back_press", "from_screen" to "enter_$from"))
        if(hideSkip){
            super.onBackPressed()
        }else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        this.window.decorView
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        NewUser.showBannerAd = false
        // A null intent or a missing extra yields false, so the default is the onboarding path.
        hideSkip = intent?.getBooleanExtra("APP_FEATURES_SKIP", false) == true
        from = if(hideSkip)"setting" else "on_boarding"
        EventTracker.getInstance(this).trackEvent("on_boarding", mapOf("from_screen" to "enter_$from"))
        if(hideSkip){
            binding.btnSkip.visibility = View.GONE
            loadBannerAd(36)
            resumeAndShowAd()

        }else {
            // Splash entry ad, gated by remote config.
            lifecycleScope.launch {
                val enabled = RemoteConfigUtils.isOnboardingSplashEntryAdEnabled(this@OnBoardingActivity)
                if (enabled) {
                    // The first-ad flag is reset and the last-ad timestamp set to now only when
                    // the daily allowance permits.
                    if (DailyAdManager.canShowAd()) {
                        ScreenAdCounter.getInstance().resetFirstAdShown()
                        InterstitialAdPreloadedSnippets.lastAdShownTimeMillis = System.currentTimeMillis()
                    }
                } else {
                    Log.d("@OnBoardingAd", "splash entry ad skipped by rc")
                }
            }
        }
        // Written at creation, so onboarding counts as seen even if the user leaves early; this
        // scope is not tied to the activity, and runCatching discards any write failure.
        CoroutineScope(Dispatchers.IO).launch {
            kotlin.runCatching {
                AppPreferences.savePreference(
                    this@OnBoardingActivity,
                    AppConstants.HIDE_ONBOARDING,
                    "true"
                )
            }
        }
        // Each page change stores the new position and logs it as page_N, e.g. page_1; reaching
        // position 2 relabels the Next button.
        binding.onboardViewPager.observe { curPos = it
            if (curPos == 2) {
                binding.nextitem.setText(getString(R.string.l))
            }
            EventTracker.getInstance(baseContext).trackEvent("onboarding_event", mapOf("action" to "page_$curPos"))
        }
        binding.onboardViewPager.setAdapter(OnBoardAdapter(supportFragmentManager))
        binding.circleIndicator.setViewPager(binding.onboardViewPager)
        binding.nextitem.setOnClickListener {
            // On the last page Next finishes the activity; otherwise it advances the pager, e.g.
            // from 0 to 1.
            if (curPos==2) {
                EventTracker.getInstance(this)
                    .trackEvent("onboarding_event", mapOf("action" to "onboarding_got_it", "from_screen" to "enter_$from"))
                finish()
            } else {
                curPos += 1
                binding.onboardViewPager.setCurrentItem(curPos)
            }
        }
        binding.btnSkip.setOnClickListener {
            // Repeats the same preference write done in onCreate before finishing, because Skip is
            // only visible on the onboarding path.
            CoroutineScope(Dispatchers.IO).launch {
                kotlin.runCatching {
                    AppPreferences.savePreference(
                        this@OnBoardingActivity,
                        AppConstants.HIDE_ONBOARDING,
                        "true"
                    )
                }
            }
            EventTracker.getInstance(this).trackEvent("onboarding_event", mapOf("action" to "onboarding_skip", "from_screen" to "enter_$from"))
            finish()
        }
    }
}
