/*
 * Runs the launch screen. It spins a wheel, collects ad consent, starts the ad SDK, styles the
 * splash from remote config, and then opens FileManagerMainActivity. Control passes from onCreate
 * to askingEuUserconsent, then initializeMobileAdsSdk, then afterConsent, then the permission
 * callback, then recentFetchCompleted, and finally startFileManager or the update dialog
 * callbacks. The atomic flag lets afterConsent run at most once across the consent paths.
 * splashEntryAdLoadedSignal links ad loading to the navigation wait, so the splash can end before
 * its delay. userNavigatedBack stops the main screen from being opened twice, and onDestroy
 * reports latency, exit status and ad status.
 */
package com.simplemobiletools.filemanager.pro

import adsdk.DialogCloseListener
import ads.ScreenAdCounter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.view.View
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.data.AnalyticsHelper
import common.ReferrerInfo
import app.data.SplashScreenData
import app.data.DialogCallback
import activities.SimpleActivity
import com.bumptech.glide.Glide
import com.example.resources.AdConfig
import com.example.resources.AdInterstitialState
import com.example.resources.CoroutineThread
import com.example.resources.DailyAdManager
import com.example.resources.EventTracker
import com.example.resources.InterstitialAdPreloadedSnippets
import com.example.resources.InterstitialPreloadBackFill
import com.example.resources.RemoteConfigUtils
import com.example.resources.ThemeUtils
import com.example.resources.UpdateDialog
import com.example.resources.UpdateDialogResponse
import com.example.resources.installReferer
import com.example.resources.runOnMainDispatcher
import com.google.ads.mediation.inmobi.InMobiConsent
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.inmobi.sdk.InMobiSdk
import com.next.gen.sdk.initAdMobWithCallbacks
import com.next.gen.sdk.loadInterstitialAd
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity
import com.simplemobiletools.filemanager.pro.databinding.ActivitySplashScreenBinding
import com.simplemobiletools.filemanager.pro.extensions.config
import com.simplemobiletools.filemanager.pro.notification.TrashCleanupManager
import helpers.prepareAppData
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONException
import org.json.JSONObject
import premium.PremiumChecker
import java.util.concurrent.atomic.AtomicBoolean

@Suppress("IMPLICIT_CAST_TO_ANY", "NULL_FOR_NONNULL_TYPE")
class SplashScreen : SimpleActivity(), DialogCloseListener,
    GroupVideoPhotoAsyncTask.RecentFetchAsyncCompleteListener, DialogCallback, CoroutineScope by MainScope() {
    internal val splashAdTag = "@SplashAd"
    /**
     * Holds the last outcome of entry-ad loading: "none", "skipped_notification", "disabled",
     * "loaded", "failed", "backfill_loaded", "backfill_failed" or "already_available". It is sent
     * as splash_ad_status when the activity is destroyed.
     */
    private var splashAdStatus = "none"

    /**
     * The default splash delay in milliseconds. afterConsent replaces it with the remote config
     * value, and it is passed to startFileManager on the normal path.
     */
    var splashTime: Long = 2000L

    val sharedPrefFile = "com.example.new_file_manager"
    /**
     * Only the first caller of getAndSet sees false, whether that is initializeMobileAdsSdk or the
     * consent-form callback. So SDK init and afterConsent run at most once, even when several
     * consent paths fire.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)
    var consentInformation: ConsentInformation? = null

    private var isOnline = false

    private var fromNotification = false
    private var fromNotificationWelcome = false
    var splash_data: SplashScreenData? = null
    /**
     * A null value counts as a new user in sendLatencyEvent. It also makes startFileManager skip
     * both the ad wait and the entry ad. Any non-null value sends navigation through
     * showSplashEntryAdIfAvailable.
     */
    private var onboardingSharedPreferenceVal: String? = null
    var referData: ReferrerInfo? = null
    val binding: ActivitySplashScreenBinding by lazy {
        ActivitySplashScreenBinding.inflate(layoutInflater)
    }
    var skippableUpdate = false
    /**
     * Set to true on the first navigation, so later calls to startFileManager (back press, dialog
     * callbacks, normal flow) do not start the main activity again.
     */
    private var userNavigatedBack = false

    /**
     * The start timestamp in milliseconds, taken in onCreate and subtracted in sendLatencyEvent.
     */
    var splashLatency = 0L
    var userType = "old"
    /**
     * Reported as exit_status. It stays "Enter" unless onBackPressed changes it to "back_press".
     */
    private var status = "Enter"
    /**
     * Completed at most once by notifySplashEntryAdLoaded. waitForSplashDelayOrEntryAd awaits it
     * so the splash can end as soon as an entry or backfill ad is ready.
     */
    private val splashEntryAdLoadedSignal = CompletableDeferred<Unit>()
    var updateDialogdata: UpdateDialogResponse? = null
    override fun attachBaseContext(newBase: Context) {
        setApplyLanguage(false)
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.setupTheme(this.baseContext)
        com.simplemobiletools.commons.ThemeUtils.syncNightMode(this.baseContext)
        // Reads the config extension on the IO dispatcher and throws away the result.
        lifecycleScope.launch(Dispatchers.IO) {
            config
        }
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The latency clock starts only after the layout is set.
        splashLatency = System.currentTimeMillis()
        WindowCompat.setDecorFitsSystemWindows(window, true)
        // Hides both status and navigation bars, so the splash fills the screen.
        WindowInsetsControllerCompat(
            window,
            window.decorView,
        ).hide(WindowInsetsCompat.Type.systemBars())

        // Resets the banner and ad-suppression flags on every launch, before any ad flow starts.
        NewUser.showBannerAd = true
        AdConfig.setSuppressAds(false)
        // Reads the flag in the background. startFileManager reads it again if this coroutine has
        // not finished by the time it needs the value.
        lifecycleScope.launch {
            onboardingSharedPreferenceVal = withContext(Dispatchers.IO) {
                readHideOnboardingFlag()
            }
        }
        try {
            // A full 0 to 360 degree turn around the view's center, every 500 ms, repeating
            // forever. Any failure is swallowed, so the splash still continues.
            val anim = RotateAnimation(
                0f,
                360f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            anim.duration = 500
            anim.repeatCount = Animation.INFINITE
            binding.wheelSplash.startAnimation(anim)
        } catch (i: Throwable) {
        }

        // Starts the consent chain. All later navigation depends on it reaching afterConsent.
        askingEuUserconsent()
        EventTracker.getInstance(applicationContext).setLaunchFirstTimeValue()
        // Online state is sampled once here. It is used only for the latency event's mode and for
        // log lines.
        if (ThemeUtils.isNetworkAvailable(this)) {
            isOnline = true
        }
    }

    /**
     * Builds a JSON object with consent marked available and "gdpr" set to "1", then passes it to
     * InMobiConsent. A JSON error is printed, and the update still goes ahead with whatever was
     * put before the error.
     */
    fun storeConsentStatus() {
        val extras = JSONObject()
        try {
            extras.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, true)
            extras.put("gdpr", "1")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        InMobiConsent.updateGDPRConsent(extras)
    }

    /**
     * Gets the consent information on IO, then requests an update. On success the form is shown if
     * required. After it closes, ads are initialized if allowed; otherwise afterConsent runs
     * without SDK init. An update error initializes ads anyway.
     */
    private fun askingEuUserconsent() {
        lifecycleScope.launch {
            val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(
                false,
            ).build()

            val consentInfo =
                withContext(Dispatchers.IO) {
                    UserMessagingPlatform.getConsentInformation(this@SplashScreen)
                }
            consentInformation = consentInfo
            consentInformation?.let {
                it.requestConsentInfoUpdate(
                    this@SplashScreen,
                    params,
                    {
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this@SplashScreen) { formError ->
                            if (consentInformation?.canRequestAds() == true) {
                                initializeMobileAdsSdk()
                            } else if (!isMobileAdsInitializeCalled.getAndSet(true)) {
                                afterConsent()
                            }
                        }
                    },
                    { requestConsentError ->
                        initializeMobileAdsSdk()
                    },
                )
            }
            // This check uses the consent state already stored from earlier sessions, so init can
            // start before the update callback returns. The atomic guard in initializeMobileAdsSdk
            // stops that from running twice.
            if (consentInformation?.canRequestAds() == true) {
                initializeMobileAdsSdk()
            }
        }
    }

    private fun initializeMobileAdsSdk() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }

        try {
            // The first callback loads the entry ad in the scope it is given. The second completes
            // the wait signal. The third applies the remote settings for home preloading and the
            // splash ad threshold, and runs the daily-ad day check for non-premium users.
            initAdMobWithCallbacks(
                applicationContext,
                { scope ->
                    scope.launch {
                        loadSplashEntryAd()
                    }
                },
                {
                    lifecycleScope.launch {
                        notifySplashEntryAdLoaded()
                    }
                },
                {
                    InterstitialAdPreloadedSnippets.preloadEnabled =
                        RemoteConfigUtils.getEnablePreLoadAdOnHome()
                    ScreenAdCounter.getInstance().setThreshold(
                        RemoteConfigUtils
                            .getSplashScreenAdThreshold(applicationContext),
                    )
                    if (!PremiumChecker.isPremium()) {
                        DailyAdManager.checkDays(applicationContext)
                    }
                },
            )
        } catch (_: Throwable) {
            // ignore init issues
        }

        // Runs right after init starts, without waiting for it. Init errors are swallowed, so the
        // splash flow still goes on.
        afterConsent()
    }
    private fun afterConsent() {
        splashTime = RemoteConfigUtils
            .getSplashTime(this)
        fromNotification = intent.getBooleanExtra("FROM_NOTIFICATION", false)
        // Outside a notification launch, any stored interstitial is cleared so a fresh entry ad is
        // loaded. A launch from a notification keeps it, and loadSplashEntryAd skips loading in
        // that case anyway.
        if (!fromNotification) {
            AdInterstitialState.getInstance().setAd(null)
        }
        fromNotificationWelcome = intent.getBooleanExtra("FROM_NOTIFICATION_EXTRA_WELCOME", false)
        // Remote config reads and prepareAppData run in doInBackground. The view changes happen in
        // onPostExecute, and only while the activity is alive. executeForActivityLifeCycle ties
        // the task to this activity.
        object : CoroutineThread() {
            var imageUrl: String? = null
            var imageUrlTop: String? = null
            var textUrl: String? = null
            var textColor: String? = null
            var valueOfSplash = 0L
            override fun doInBackground() {
                splash_data = RemoteConfigUtils
                    .getSplashScreenData(this@SplashScreen)
                imageUrl = splash_data?.bkColor
                imageUrlTop = splash_data?.topImg
                textUrl = splash_data?.splashText
                textColor = splash_data?.textColor
                valueOfSplash = RemoteConfigUtils
                    .getSplashBgValue(this@SplashScreen)
                prepareAppData(this@SplashScreen)
            }
            override fun onPostExecute() {
                try {
                    if (!ThemeUtils.isActivityAlive(this@SplashScreen)) {
                        return
                    }
                    try {
                        // splashImg is split on "/". For example, "#FF0000/#0000FF" gives two
                        // colors and a top-to-bottom linear gradient on splash_bkgnd_color. A
                        // single color leaves the background unchanged. A bad color string throws
                        // inside parseColor and is swallowed.
                        if (splash_data?.splashImg != null) {
                            val colors: Array<String> =
                                splash_data!!.splashImg!!.split("/").toTypedArray()
                            if (colors.isNotEmpty()) {
                                val allColors =
                                    IntArray(colors.size) { index ->
                                        Color.parseColor(colors[index])
                                    }
                                if (colors.size >= 2) {
                                    val gradient =
                                        GradientDrawable(
                                            GradientDrawable.Orientation.TOP_BOTTOM,
                                            allColors,
                                        )
                                    gradient.gradientType = GradientDrawable.LINEAR_GRADIENT
                                    findViewById<View>(
                                        R.id.splash_bkgnd_color,
                                    )?.background = gradient
                                }
                            }
                        }
                    } catch (e: Throwable) {
                    }
                    try {
                        // Empty remote text falls back to the built-in title. An empty color falls
                        // back to #282361. A bad color string skips the rest of this block.
                        if (!TextUtils.isEmpty(textUrl)) {
                            binding.textSplash.text = textUrl
                        } else {
                            val defaultTitle = StringBuilder()
                            defaultTitle
                                .append("Acme ")
                                .append("Explorer")
                            binding.textSplash.text = defaultTitle.toString()
                        }
                        if (!TextUtils.isEmpty(textColor)) {
                            binding.textSplash.setTextColor(Color.parseColor(textColor))
                        } else {
                            binding.textSplash.setTextColor(Color.parseColor("#282361"))
                        }
                    } catch (e: Throwable) {
                    }
                    if (ThemeUtils.isActivityAlive(this@SplashScreen)) {
                        // A value of 0 loads the remote background and top images with Glide,
                        // skipping any that are empty. Values 1 to 6 pick a bundled background
                        // drawable. Any other value leaves the layout default.
                        if (valueOfSplash == 0L) {
                            if (!TextUtils.isEmpty(imageUrl)) {
                                Glide
                                    .with(binding.root)
                                    .load(imageUrl)
                                    .into(binding.splashBackground)
                            }
                            if (!TextUtils.isEmpty(
                                    imageUrlTop,
                                )
                            ) {
                                Glide
                                    .with(binding.root)
                                    .load(imageUrlTop)
                                    .into(binding.splashBackgroundTop)
                            }
                        } else if (valueOfSplash == 1L) {
                            binding.splashBkgndColor.setBackgroundResource(com.example.resources.R.drawable.splash_background_1)
                        } else if (valueOfSplash == 2L) {
                            binding.splashBkgndColor.setBackgroundResource(com.example.resources.R.drawable.splash_background_2)
                        } else if (valueOfSplash == 3L) {
                            binding.splashBkgndColor.setBackgroundResource(com.example.resources.R.drawable.splash_background_3)
                        } else if (valueOfSplash == 4L) {
                            binding.splashBkgndColor.setBackgroundResource(com.example.resources.R.drawable.splash_background_4)
                        } else if (valueOfSplash == 5L) {
                            binding.splashBkgndColor.setBackgroundResource(com.example.resources.R.drawable.splash_background_5)
                        } else if (valueOfSplash == 6L) {
                            binding.splashBkgndColor.setBackgroundResource(com.example.resources.R.drawable.splash_background_6)
                        }
                    }
                } catch (_: Throwable) {
                }
            }
        }.executeForActivityLifeCycle(this@SplashScreen)

        // Logs separate analytics events for a regular notification open and a
        // welcome-notification open. Both flags come from the launch intent.
        if (fromNotification) {
            AnalyticsHelper.logEventWithParam(
                this@SplashScreen,
                "Notification_opened",
                "type",
                "home",
                true,
            )
        }
        if (fromNotificationWelcome) {
            AnalyticsHelper.logEventWithParam(
                this@SplashScreen,
                "notification_opened_welcome",
                "type",
                "welcome",
                true,
            )
        }
        // The callback first waits for the install referrer and stores it for the main intent. If
        // granted, it starts the file scan worker and continues at once. If not, it continues from
        // the onPostExecute of an empty background task. Both paths pass null to
        // recentFetchCompleted.
        handlePermission(
            2,
            fun(granted: Boolean) {
                installReferer(this@SplashScreen) { referDataValue ->
                    referData = referDataValue
                    if (granted) {
                        FileScanWorker.start(applicationContext)
                        try {
                            recentFetchCompleted(null)
                        } catch (e: Exception) {
                        }
                    } else {
                        object : CoroutineThread() {
                            override fun doInBackground() {
                            }

                            override fun onPostExecute() {
                                recentFetchCompleted(null)
                            }
                        }.execute()
                    }
                }
            },
        )
    }

    /**
     * Refreshes remote config every time the activity resumes. The callback is empty, and errors
     * are ignored.
     */
    override fun onPostResume() {
        super.onPostResume()
        try {
            RemoteConfigUtils.setFirebaseRemoteConfig(this) {
            }
        } catch (e: Throwable) {
            // ignore failures
        }
    }

    /**
     * Resets the counter's first-ad state, then finishes the splash so that back from the main
     * screen does not return here.
     */
    private fun openFileManager(mainIntent: Intent) {
        ScreenAdCounter.getInstance().resetFirstAdShown()
        startActivity(mainIntent)
        finish()
    }

    /**
     * Starts two independent coroutines. Navigation runs on the activity's lifecycleScope and
     * stops with the activity. Widget refresh and trash cleanup run on the process scope, so they
     * outlive the splash. Both run on every call.
     */
    internal fun startFileManager(
        delayTime: Long,
        isShowUpdate: Boolean,
    ) {
        lifecycleScope.launch {
            try {
                // Covers the case where the read started in onCreate has not yet stored a value.
                if (onboardingSharedPreferenceVal == null) {
                    onboardingSharedPreferenceVal = withContext(Dispatchers.IO) {
                        readHideOnboardingFlag()
                    }
                }
                waitForSplashDelayOrEntryAd(delayTime)
                // Only the first caller that reaches this point after its wait navigates. Later
                // ones, or a destroyed activity, do nothing.
                if (!userNavigatedBack && ThemeUtils.isActivityAlive(this@SplashScreen)) {
                    userNavigatedBack = true

                    val mainIntent = Intent(this@SplashScreen, FileManagerMainActivity::class.java)
                    mainIntent.putExtra("FROM_NOTIFICATION", fromNotification)
                    mainIntent.putExtra("IS_SHOW_INAPP_UPDATE", isShowUpdate)
                    mainIntent.putExtra(AppConstants.HIDE_ONBOARDING, onboardingSharedPreferenceVal)
                    mainIntent.putExtra("from_splash", true)
                    if (referData != null) {
                        mainIntent.putExtra("from_referrer", referData?.referrer)
                    }
                    // A null onboarding flag opens the main screen directly. Otherwise the entry
                    // ad may be shown first.
                    if (onboardingSharedPreferenceVal == null) {
                        openFileManager(mainIntent)
                    } else {
                        showSplashEntryAdIfAvailable(mainIntent)
                    }
                }
            } catch (e: Throwable) {
                // ignore navigation failures
            }
        }

        // After 4 s it reads the last open time and the lapse value on the main dispatcher and
        // refreshes the recent widgets. About 1 s later it runs trash cleanup. Errors in the
        // widget step are swallowed, so cleanup still runs.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            delay(4000)
            try {
                val shrPref =
                    runOnMainDispatcher {
                        sharedPreferences()
                    }
                var lastTime: Long? = 0L
                lastTime = runOnMainDispatcher {
                    shrPref.getLong("app_open_prefs", 0L)
                }

                var totalLapseTime = runOnMainDispatcher { notificationLapseTime() }
                // Scales by milliseconds per hour. For example, a value of 2 becomes 7,200,000.
                totalLapseTime *= 60 * 60 * 1000

                runOnMainDispatcher {
                    refreshRecentWidgets(
                        lastTime,
                        totalLapseTime,
                    )
                }
            } catch (e: Throwable) {
            }

            delay(1000)
            TrashCleanupManager.runOnceImmediately(applicationContext)
        }
    }

    // Waits out the splash delay, ending early once the entry ad (or its backfill) has loaded
    private suspend fun waitForSplashDelayOrEntryAd(delayTime: Long) {
        // Back press and dialog paths pass 0, so navigation is immediate. Notification launches,
        // premium users and a null onboarding flag wait the full delay. A stored ad skips the
        // wait.
        if (delayTime <= 0L) return
        if (fromNotification || PremiumChecker.isPremium() || onboardingSharedPreferenceVal == null) {
            delay(delayTime)
            return
        }
        if (AdInterstitialState.getInstance().ad != null) {
            return
        }

        // Returns at whichever comes first, the signal or the timeout. With a delay of 2000 and an
        // ad ready at 800 ms, navigation starts at about 800 ms. If nothing loads, it starts at
        // 2000 ms.
        withTimeoutOrNull(delayTime) {
            splashEntryAdLoadedSignal.await()
        }
    }

    /**
     * Notification launches, premium users and users past the daily cap go straight to the main
     * screen. Otherwise the stored entry ad is tried first, then a backfill ad, then direct
     * navigation.
     */
    private fun showSplashEntryAdIfAvailable(mainIntent: Intent) {
        val splashEntryAd = AdInterstitialState.getInstance().ad
        if (fromNotification ||
            PremiumChecker.isPremium() ||
            !DailyAdManager.canShowAd()
        ) {
            openFileManager(mainIntent)
            return
        }

        var isFlowContinued = false
        // Dismissal, show failure and exceptions can each continue the flow. This local flag lets
        // only the first of them call openFileManager.
        fun continueOnce() {
            if (isFlowContinued) return
            isFlowContinued = true
            openFileManager(mainIntent)
        }

        if (splashEntryAd != null) {
            // Clears the stored ad once it shows or records an impression, so it is not shown
            // again. Dismissal or a failure to show then moves on to the main screen on the UI
            // thread.
            splashEntryAd.setAdEventCallback(
                object : InterstitialAdEventCallback {
                    override fun onAdShowedFullScreenContent() {
                        AdInterstitialState.getInstance().setAd(null)
                    }

                    override fun onAdImpression() {
                        AdInterstitialState.getInstance().setAd(null)
                    }

                    override fun onAdDismissedFullScreenContent() {
                        runOnUiThread { continueOnce() }
                    }

                    override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                        super.onAdFailedToShowFullScreenContent(fullScreenContentError)
                        AdInterstitialState.getInstance().setAd(null)
                        runOnUiThread { continueOnce() }
                    }
                },
            )
            // A dead activity cannot show the ad, so the flow continues without it.
            if (!ThemeUtils.isActivityAlive(this@SplashScreen)) {
                continueOnce()
                return
            }
            try {
                // The show time is recorded before the call. The daily count goes up only if show
                // returns without throwing.
                InterstitialAdPreloadedSnippets.lastAdShownTimeMillis = System.currentTimeMillis()
                splashEntryAd.show(this@SplashScreen)
                DailyAdManager.onAdShown(applicationContext)
            } catch (_: Throwable) {
                AdInterstitialState.getInstance().setAd(null)
                continueOnce()
            }
            return
        }

        if (InterstitialPreloadBackFill.isAdAvailable()) {
            if (!ThemeUtils.isActivityAlive(this@SplashScreen)) {
                continueOnce()
                return
            }
            InterstitialAdPreloadedSnippets.lastAdShownTimeMillis = System.currentTimeMillis()
            // The callback is the only way on for a backfill ad, so openFileManager depends on
            // showAd invoking it.
            InterstitialPreloadBackFill.showAd(this@SplashScreen) {
                runOnUiThread { continueOnce() }
            }
            return
        }

        openFileManager(mainIntent)
    }

    /**
     * Skips loading for notification launches and when remote config disables the entry ad.
     * Otherwise, if no ad is stored, it loads one. Success stores it and completes the signal.
     * Failure starts a backfill preload, and only a ready backfill completes the signal. An ad
     * already stored completes the signal at once.
     */
    internal suspend fun loadSplashEntryAd() {
        Log.d(splashAdTag, "loadSplashEntryAd called")
        if (fromNotification) {
            Log.d(splashAdTag, "loadSplashEntryAd skipped: from notification")
            splashAdStatus = "skipped_notification"
            return
        }
        val splashEntryAdEnable = withContext(Dispatchers.IO) { RemoteConfigUtils.isSplashEntryAdEnabled(this@SplashScreen) }
        Log.d(splashAdTag, "splash entry enable=$splashEntryAdEnable, online=$isOnline")
        if (!splashEntryAdEnable) {
            Log.d(splashAdTag, "loadSplashEntryAd skipped: enable=$splashEntryAdEnable, online=$isOnline")
            splashAdStatus = "disabled"
            return
        }
        val splashEntryAdId = withContext(Dispatchers.IO) { splashEntryAdId() }
        if (AdInterstitialState.getInstance().ad == null) {
            Log.d(splashAdTag, "splash entry ad load start, id=$splashEntryAdId")
            loadInterstitialAd(splashEntryAdId) { splashEntryAdState ->
                if (splashEntryAdState != null && splashEntryAdState.isLoaded) {
                    Log.d(splashAdTag, "splash entry ad loaded")
                    splashAdStatus = "loaded"
                    val ad = splashEntryAdState.ad
                    // Clears the stored ad on impression. This covers an ad shown elsewhere before
                    // showSplashEntryAdIfAvailable sets its own callback.
                    ad?.setAdEventCallback(
                        object : InterstitialAdEventCallback {
                            override fun onAdImpression() {
                                AdInterstitialState.getInstance().setAd(null)
                            }
                        },
                    )
                    AdInterstitialState.getInstance().setAd(splashEntryAdState.ad)
                    notifySplashEntryAdLoaded()
                } else {
                    Log.d(splashAdTag, "splash entry ad failed, start backfill")
                    splashAdStatus = "failed"
                    InterstitialPreloadBackFill.preload { backFillReady ->
                        Log.d(splashAdTag, "backfill load callback, isLoaded=$backFillReady")
                        if (backFillReady) {
                            splashAdStatus = "backfill_loaded"
                            notifySplashEntryAdLoaded()
                        } else {
                            // A failed backfill leaves the signal pending, so the wait runs until
                            // its timeout.
                            splashAdStatus = "backfill_failed"
                        }
                    }
                }
            }
        } else {
            Log.d(splashAdTag, "splash entry ad already available")
            splashAdStatus = "already_available"
            notifySplashEntryAdLoaded()
        }
    }


    /**
     * Several sources can fire this: the SDK init callback, ad and backfill loads, and back press.
     * The isCompleted check makes it idempotent, and complete would return false anyway on a
     * repeat.
     */
    private fun notifySplashEntryAdLoaded() {
        if (!splashEntryAdLoadedSignal.isCompleted) {
            Log.d(splashAdTag, "splash entry/backfill ad loaded signal")
            splashEntryAdLoadedSignal.complete(Unit)
        }
    }

    /**
     * Reads the update dialog data, the show decision and network state in the background. On the
     * main thread it shows UpdateDialog only if an update is wanted, the device is online, the
     * data is non-null and the activity is alive. In every other case it stores the list and
     * starts navigation with splashTime.
     */
    override fun recentFetchCompleted(audiosList: RecentUpdatedFiles?) {
        object : CoroutineThread() {
            var isShowUpdate = false
            var isDeviceOnline = false
            override fun doInBackground() {
                updateDialogdata = RemoteConfigUtils.getUpdateDialogData(this@SplashScreen)
                isShowUpdate =
                    RemoteConfigUtils
                        .shouldShowUpdateDialog(this@SplashScreen)
                isDeviceOnline = ThemeUtils.isNetworkAvailable(this@SplashScreen)
            }

            override fun onPostExecute() {
                if (isShowUpdate) {
                    if (isDeviceOnline && updateDialogdata != null && ThemeUtils.isActivityAlive(this@SplashScreen)) {
                        // This activity is passed as the dialog's listener. The flow then goes on
                        // through runNormalFlow or closeTheDialog below, not from this method.
                        UpdateDialog.show(
                            this@SplashScreen,
                            updateDialogdata!!,
                            this@SplashScreen,
                        )
                        // Records an update that is not skippable in skippableUpdate.
                        // runNormalFlow clears it on the continue path.
                        if (updateDialogdata?.skippable == false) {
                            skippableUpdate = true
                        }
                    } else {
                        // The list is stored for later screens. In the calls shown it is always
                        // null.
                        AppDataHolder.mfinalValues = audiosList
                        startFileManager(
                            splashTime,
                            false,
                        )
                    }
                } else {
                    AppDataHolder.mfinalValues = audiosList
                    startFileManager(
                        splashTime,
                        false,
                    )
                }
            }
        }.execute()
    }

    override fun onDestroy() {
        // Sends the event before super.onDestroy, once per destroy, however the splash ended.
        sendLatencyEvent()
        super.onDestroy()
    }

    /**
     * Marks the exit as a back press and releases any pending ad wait. It navigates with no delay
     * instead of calling super, so back does not simply close the app.
     */
    override fun onBackPressed() {
        status = "back_press"
        notifySplashEntryAdLoaded()
        startFileManager(0L, false)
    }

    /**
     * Reports elapsed time, online mode, exit status, user type (made "new" when the onboarding
     * flag is null) and the entry-ad status in a single app_open_event.
     */
    fun sendLatencyEvent() {
        val minutes = (System.currentTimeMillis() - splashLatency) / 1000L
        if (onboardingSharedPreferenceVal == null) {
            userType = "new"
        }
        val mode = if (isOnline) "online" else "offline"
        EventTracker
            .getInstance(applicationContext)
            .trackEvent(
                "app_open_event",
                mapOf(
                    "latency_ms" to "" + minutes,
                    "mode" to mode,
                    "exit_status" to status,
                    "user_type" to userType,
                    "splash_ad_status" to splashAdStatus,
                ),
            )
    }

    /**
     * Closing the dialog is handled exactly like a back press, with immediate navigation.
     */
    override fun closeTheDialog() {
        onBackPressed()
    }

    /**
     * When isFinishActivity is true, a non-forced in-app update opens the main screen at once with
     * IS_SHOW_INAPP_UPDATE set. Anything else opens the update URL and finishes the splash. When
     * false, it clears skippableUpdate and continues with the normal delay.
     */
    override fun runNormalFlow(isFinishActivity: Boolean) {
        if (isFinishActivity) {
            if (updateDialogdata?.forceUpdate == false && updateDialogdata?.showInApp == true) {
                startFileManager(0L, true)
            } else {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(updateDialogdata?.url)))
                finish()
            }
        } else {
            skippableUpdate = false
            startFileManager(splashTime, false)
        }
    }
}
