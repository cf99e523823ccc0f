/*
 * Hosts the scanner's screens inside a NavHostFragment, sends each back press to whichever
 * destination is current, and handles interstitial and banner ads at startup. On create, it either
 * preloads an interstitial, fetching the ad id off the main thread, or shows one that is already
 * loaded. Both are skipped when the activity was opened from the shortcut widget. It then warms
 * several remote config values on the IO dispatcher. An OK result for request code 10000 or 20000
 * clears the shared ad state and relaunches the main screen in a fresh task.
 */
package com.torvefen.docskanner.ui.dashboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.transition.overrideEnterTransition
import com.example.fastcharging.SingletonStateHolder
import com.example.resources.InterstitialAdPreloadedSnippets
import com.example.resources.InterstitialManager
import com.example.resources.NativeAdManager
import com.example.resources.NativeAdProvider
import com.example.resources.RemoteConfigUtils
import com.example.resources.ThemeUtils
import com.example.resources.preloadAdForId
import com.example.resources.showInterstitialAd
import com.torvefen.commons.window.anims.WindowAnimations
import com.torvefen.docskanner.ApplyFilterFragment
import com.torvefen.docskanner.BaseParentActivityScanDoc
import com.torvefen.docskanner.R
import com.torvefen.docskanner.ui.CompressFragment
import com.torvefen.docskanner.ui.MeFragment
import com.torvefen.docskanner.ui.RearrangePdfsFragment
import com.torvefen.docskanner.ui.ViewAllFragment
import com.torvefen.docskanner.ui.dashboard.fragment.DashboardFragment
import com.torvefen.docskanner.ui.editor.FinalSaveFragment
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.MainScope

class DashboardActivity : BaseParentActivityScanDoc(R.layout.b_scan), CoroutineScope {


    companion object {

        /**
         * The intent carries no extras, so an activity started this way reads fromShortcutWidget
         * as false.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, DashboardActivity::class.java)
        }

    }

    /**
     * Lazy, so the extra is read on first access rather than at construction, when intent is not
     * yet usable; a missing extra yields false.
     */
    val fromShortcutWidget by lazy { intent.getBooleanExtra("isFromShortcutWgt", false) }
    /**
     * MainScope pairs a SupervisorJob with Dispatchers.Main, so coroutines launched through this
     * activity as a CoroutineScope run on the main thread and one failing child does not cancel
     * the others.
     */
    private val coroutineScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    var currentIndex = 0

    /** How the camera took the pages of the document being made (single, double sided ...). */
    var photoType = 0

    /**
     * Does nothing if the activity is no longer alive. It nulls every cached ad holder and the
     * singleton state, starts a new preload, finishes the whole task, and only then launches the
     * main screen by its action string.
     */
    private fun restartApp(activity: AppCompatActivity) {
        if (ThemeUtils.isActivityAlive(activity)) {
            // Reset Interstitial ad state
            InterstitialManager.getOrCreateInstance().interstitialAd = null

            SingletonStateHolder.instance.set(null)

            // Clear pre-loaded native ad
            NativeAdProvider.getNativeAdHolder().nativeAd = null

            // Clear native ads from manager
            NativeAdManager.getOrCreateInstance().nativeAd = null

            InterstitialAdPreloadedSnippets.preloadAds()

            finishAffinity() // Finish all activities in the task

            // Start the main screen
            val restartIntent = Intent("ACTION_FILE_MANAGER_MAIN_SCREEN")
            restartIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            // The flag is sent as the string "true", not a boolean, so the receiver has to read it
            // as a string extra.
            restartIntent.putExtra("hide_onboarding", "true")
            startActivity(restartIntent)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both request codes need RESULT_OK; any other code or result leaves the activity running.
        if ((requestCode == 10000 && resultCode == Activity.RESULT_OK)
            || (requestCode == 20000 && resultCode == Activity.RESULT_OK)
        ) {

            restartApp(this)
        }
    }


    override fun onBackPressed() {
        // If the container does not hold a NavHostFragment, the back press is consumed with no
        // action.
        val fragment = supportFragmentManager.findFragmentById(R.id.B1)

        if (fragment is NavHostFragment) {
            when (val primary = fragment.childFragmentManager.primaryNavigationFragment) {
                is MeFragment -> {
                    primary.handleBackPress()
                }
                is RearrangePdfsFragment -> {
                    primary.navigateAway()
                }
                is DashboardFragment -> {
                    // The activity exits only when the dashboard has no docs and no merge is
                    // running; otherwise back just leaves selection mode. From the widget it
                    // finishes at once, else it finishes in the interstitial's callback.
                    if (!primary.hasDocs &&
                        !primary.isMerging
                    ) {
                        if (fromShortcutWidget) {
                            finish()
                        } else showInterstitialAd(this) { finish() }
                    } else {
                        primary.disableSelectionMode()

                    }
                }
                is CompressFragment -> {
                    // The fragment's state is reset before the default back navigation pops it.
                    primary.resetState()
                    super.onBackPressed()
                }
                is ViewAllFragment -> {
                    primary.navigateToDestination()
                }

                is FinalSaveFragment -> {
                    primary.clearTheCache()
                    super.onBackPressed()
                }
                is ApplyFilterFragment-> {
                    primary.onExitRequested()
                }
                else -> {
                    super.onBackPressed()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overrideEnterTransition(WindowAnimations.FADING_ANIMATIONS)


        // True only when no interstitial is loaded and none is showing at the moment.
        val interstitialNotPreloaded =
            !InterstitialManager.hasInterstitialAd() &&
                    !InterstitialAdPreloadedSnippets.adShowing


        if (interstitialNotPreloaded) {
            if (!fromShortcutWidget) {
                lifecycleScope.launch {
                    // The id lookup runs on IO, and the preload resumes on the main thread in
                    // lifecycleScope, so it is cancelled if the activity is destroyed first.
                    val adId = withContext(Dispatchers.IO) {
                        RemoteConfigUtils.getScanDocInterstitialId(this@DashboardActivity)
                    }
                    preloadAdForId(this@DashboardActivity, adId, null)
                }
            }

        } else {
            if (!fromShortcutWidget) {
                // Posting to the decor view delays the show until the window has been laid out.
                window.decorView.post {
                    showInterstitialAd(this@DashboardActivity) {
                    }
                }
            }

        }

        loadBannerAd(31);

        // The results are discarded, and the four calls run one after another in a scope not tied
        // to the activity, so they can outlive it.
        CoroutineScope(Dispatchers.IO).launch {
            RemoteConfigUtils.getValueOfSplitDocPremiumTime()
            RemoteConfigUtils.getValueOfProtectDocPremiumTime()
            RemoteConfigUtils.getValueOfMergeDocPremiumTime()
            RemoteConfigUtils.getValueOfImgToPdfPremiumTime()
        }
    }

    override fun onStart() {
        super.onStart()
    }


}
