/*
 * Sets up the application process: it initializes crash reporting, analytics and several ad SDKs,
 * with the slower setup done on a background coroutine. It routes ad events from the notes and
 * text recognizer modules to the shared ad managers, and gives CloudStorageActivity an ad loader.
 * Two activity-lifecycle trackers run on the main thread. One debounces screen counts for the
 * screen-based ad counter. The other runs a nested message loop while ad activities are started,
 * which swallows one kind of input-event crash. A default uncaught-exception handler drops two
 * kinds of crash and forwards all others.
 */
package com.example.new_file_manager

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zenrera.textrecognizer.TextRecAppEvents
import com.zenrera.textrecognizer.TextRecAppEventsBus
import com.example.resources.AdDisplayController
import com.example.resources.AdConfig
import com.example.resources.AdSwapController
import com.example.resources.DailyAdManager
import com.example.resources.EventTracker
import com.example.resources.FullscreenNativeAdActivity
import com.example.resources.InterstitialManager
import com.example.resources.InterstitialAdPreloadedSnippets
import com.example.resources.InterstitialPreloadBackFill
import com.example.resources.NativeAdManager
import com.example.resources.RemoteConfigUtils
import com.example.resources.ThemeUtils
import com.example.resources.loadInterstitialAd
import com.example.resources.showInterstitialAd
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.common.api.internal.BackgroundDetector
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.next.gen.sdk.initAdMob
import com.next.gen.sdk.loadAdBannerAd
import com.next.gen.sdk.loadCollapsibleBannerAd
import com.ixrovel.cloudstorage.CloudStorageActivity
import com.simplemobiletools.filemanager.pro.notification.FcmAsyncTask
import com.simplemobiletools.filemanager.pro.shareon.ShareOnFileActionBridge
import crashreport.CrashReporter
import firebaseinit.FirebaseAppRegistry
import app.data.InterstitialAdManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ads.AdManager
import notesapp.NoteAppEvents
import notesapp.NoteAppEventsBus
import premium.PremiumChecker
import ads.ScreenAdCounter
import startup.ServiceStarter
import java.util.concurrent.TimeoutException
import kotlin.time.Duration.Companion.seconds
import com.example.resources.R as ResourcesR
import com.next.gen.sdk.R as SdkR

/**
 * Application subclass whose mutable fields are read and written only from main-looper handlers
 * and lifecycle callbacks, so they need no locking as long as that stays true.
 */
class App : Hilt_App() {

    /**
     * An ad activity opening therefore never advances the screen counter itself.
     */
    private fun shouldCountScreen(activity: Activity): Boolean = !isAdActivity(activity)

    /**
     * Only top-level, non-dialog fragments count. Children, meaning any fragment with a parent,
     * are excluded, as are the two named pager classes. Those are matched by class-name string, so
     * no compile-time reference to them is needed. A DialogFragment shown over an activity adds
     * nothing.
     */
    private fun shouldCountScreen(fragment: androidx.fragment.app.Fragment): Boolean {
        val className = fragment.javaClass.name
        return fragment !is DialogFragment &&
                fragment.parentFragment == null &&
                className != "com.simplemobiletools.commons.ViewPagerFragment" &&
                className != "com.beldarex.hiderx.fragments.ViewPagerFragment"
    }

    /**
     * Order matters here: the file-action bridge and Firebase are set up synchronously first.
     * Heavier SDK work is then pushed to an IO coroutine, and the lifecycle trackers are
     * registered before onCreate returns, so they see the first activity.
     */
    override fun onCreate() {
        super.onCreate()

        ShareOnFileActionBridge.install()
        // Runs before the analytics and installations calls launched below, which expect a
        // Firebase app to exist.
        initializeFirebase()

        initAdMob(this) {}

        // setDataDirectorySuffix exists only from API 28 and gives each process its own WebView
        // data directory. It throws if WebView was already used in this process, hence
        // runCatching.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            kotlin.runCatching {
                WebView.setDataDirectorySuffix(Application.getProcessName())
            }
        }

        run {
            kotlin.runCatching {
                // Wrapped so a failure here cannot abort the rest of onCreate.
                BackgroundDetector.initialize(this)
            }
        }

        // Each runCatching isolates one group, so a failing SDK does not skip the others. If the
        // first block throws partway, only the calls after the failure inside that block are
        // skipped.
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
            kotlinx.coroutines.coroutineScope {
                kotlin.runCatching {
                    CrashReporter.getInstance().setCollectionEnabled(true)
                    ServiceStarter.start()
                    FirebaseAnalytics.getInstance(this@App).setAnalyticsCollectionEnabled(true)
                    com.google.firebase.installations.FirebaseInstallations.getInstance()
                }
                // Facebook and ads setup run one after the other: 4 s of delay, then 2 s more, so
                // the app-open ad check happens about 6 s after launch.
                kotlin.runCatching { initializeFacebookSdk() }
                kotlin.runCatching { initializeAds() }
            }
        }
        registerScreenCounter()

        // Captures whatever default handler is current at this moment and forwards to it. A
        // handler installed later would sit in front of this one instead.
        installCrashFilter()
        shieldMotionEventRecycleCrash()

        // Initialized before any event handler or the cloud storage tracker below can call
        // getInstance.
        EventTracker.initialize(this)

        // Events from the notes and text recognizer modules share one handler.
        merge(NoteAppEventsBus.events, TextRecAppEventsBus.events)
            .onEach { event ->
                when (event) {
                    is NoteAppEvents.ShowFullNativeAd -> if (event.canShow) {
                        // When canShow is false the request is dropped without any callback; show
                        // gets a null completion.
                        InterstitialAdManager.INSTANCE.show(event.activity, null)
                    }
                    is TextRecAppEvents.ShowFullNativeAd -> if (event.canShow) {
                        InterstitialAdManager.INSTANCE.show(event.activity, null)
                    }
                    is NoteAppEvents.AdShowOrClose -> {
                        // While an ad is showing, ads are suppressed and one daily impression is
                        // recorded. On close, suppression is lifted and the close time is stored,
                        // for example t ms since the epoch.
                        AdConfig.setSuppressAds(event.isShowing)
                        if (event.isShowing) DailyAdManager.onAdShown(this@App)
                        if (!event.isShowing) AdConfig.setLastTimestamp(System.currentTimeMillis())
                    }
                    is TextRecAppEvents.AdShowOrClose -> {
                        AdConfig.setSuppressAds(event.isShowing)
                        if (event.isShowing) DailyAdManager.onAdShown(this@App)
                        if (!event.isShowing) AdConfig.setLastTimestamp(System.currentTimeMillis())
                    }
                    is NoteAppEvents.FailedAdToLoad -> InterstitialPreloadBackFill.preload()
                    is TextRecAppEvents.FailedAdToLoad -> InterstitialPreloadBackFill.preload()
                    is NoteAppEvents.PreloadAdShow -> InterstitialAdPreloadedSnippets.pollAndShowAd(event.activity) {}
                    is TextRecAppEvents.PreloadAdShow -> InterstitialAdPreloadedSnippets.pollAndShowAd(event.activity) {}
                    is NoteAppEvents.RefreshNativeAd -> NativeAdManager.getOrCreateInstance().nativeAd = event.nativeAd
                    is TextRecAppEvents.RefreshNativeAd -> NativeAdManager.getOrCreateInstance().nativeAd = event.nativeAd
                    is NoteAppEvents.ShowActionAd -> {
                        // Launched separately so the event collector can move on to the next event
                        // without waiting for the frequency-gated interstitial.
                        ProcessLifecycleOwner.get().lifecycleScope.launch {
                            AdDisplayController.showInterstitialWithFrequency(event.activity) {}
                        }
                    }
                }
            }
            .launchIn(ProcessLifecycleOwner.get().lifecycleScope)

        run {
            // CloudStorageActivity gets all of its ads and tracking through this one object, which
            // captures the application instance.
            CloudStorageActivity.setAdLoader(object : CloudStorageActivity.AdLoader {
                override fun trackAction(action: String) {
                    // Every action goes under one event name, with the action string as the only
                    // parameter.
                    EventTracker.getInstance(this@App).trackEvent(
                        "hp_event_cloud_storage", mapOf("action" to action)
                    )
                }

                // onAdClosed is invoked from the helper's completion callback, not right away.
                override fun showInterstitial(activity: Activity, onAdClosed: () -> Unit) {
                    showInterstitialAd(activity) {
                        onAdClosed()
                    }
                }

                // Runs on the main dispatcher of the process lifecycle scope. Only the ad-unit
                // lookup hops to IO. An enabled NativeAdManager with a ComponentActivity uses the
                // swapping controller; otherwise a plain session banner is loaded.
                override fun loadBannerAd(activity: Activity, adContainer: FrameLayout) {
                    ProcessLifecycleOwner.get().lifecycleScope.launch {
                        if (NativeAdManager.getOrCreateInstance().enabled && activity is ComponentActivity) {
                            val adSwapController = AdSwapController(
                                activity,
                                adSize = 55
                            )
                            adSwapController.attachTo(adContainer)
                            adContainer.visibility = View.VISIBLE
                        } else {
                            val adUnitId = withContext(Dispatchers.IO) {
                                AdConfig.getBannerInSessionAdId()
                            }
                            val banner = activity.loadAdBannerAd(adUnitId, 55) {
                                // The container's visibility follows the callback receiver:
                                // non-null shows it, null hides it. The banner view is attached
                                // right away either way.
                                adContainer.visibility = if (this != null) View.VISIBLE else View.GONE
                            }
                            // Clearing first means repeated calls replace the banner instead of
                            // stacking several.
                            adContainer.removeAllViews()
                            adContainer.addView(banner)
                        }
                    }
                }

                override fun loadCollapsibleBannerAd(
                    activity: Activity, adContainer: FrameLayout, position: String,
                    function: ((Boolean) -> Unit)?
                ) {
                    ProcessLifecycleOwner.get().lifecycleScope.launch {
                        val adUnitId = withContext(Dispatchers.IO) {
                            AdConfig.getBannerInSessionAdId()
                        }
                        // function receives true on load and false on failure. When it is null,
                        // only the container's visibility changes.
                        val banner = activity.loadCollapsibleBannerAd(adUnitId, 56, position) {
                                if (this != null) {
                                    function?.invoke(true)
                                    adContainer.visibility = View.VISIBLE
                                } else {
                                    function?.invoke(false)
                                    adContainer.visibility = View.GONE
                                }
                            }
                        adContainer.removeAllViews()
                        adContainer.addView(banner)
                    }
                }

                // The remote config read is moved to IO; callers must suspend.
                override suspend fun isCollapsibleBannerAdEnabled(context: Context): Boolean {
                    return withContext(Dispatchers.IO) {
                        RemoteConfigUtils.isCollapsibleBannerAdEnabled()
                    }
                }

                // If an interstitial is ready in either manager, or the preloaded one reports
                // adShowing, it is shown at once. Otherwise the entry interstitial is only loaded,
                // not shown.
                override fun loadInterstitial(activity: Activity) {
                    ProcessLifecycleOwner.get().lifecycleScope.launch {
                        if (InterstitialManager.isAdAvailable() ||
                            InterstitialAdPreloadedSnippets.adShowing ||
                            InterstitialPreloadBackFill.isAdAvailable()
                        ) {
                            showInterstitialAd(activity) {}
                            return@launch
                        }
                        val adUnitId = withContext(Dispatchers.IO) {
                            RemoteConfigUtils.getEntryInterstitialId(activity)
                        }
                        loadInterstitialAd(activity, adUnitId, null)
                    }
                }

                override fun loadNativeAd(activity: Activity, adContainer: FrameLayout) {
                    ProcessLifecycleOwner.get().lifecycleScope.launch {
                        // Any exception in the liveness or remote config check counts as "cannot
                        // load" through getOrDefault(false). Premium users also get a hidden
                        // container.
                        val canLoad = kotlin.runCatching {
                            ThemeUtils.isActivityAlive(activity) &&
                                    withContext(Dispatchers.IO) {
                                        RemoteConfigUtils.isAdsEnabled(activity)
                                    }
                        }.getOrDefault(false)
                        if (!canLoad || PremiumChecker.isPremium()) {
                            adContainer.visibility = View.GONE
                            return@launch
                        }
                        // The A/B flag picks which layout is inflated; both paths must inflate a
                        // NativeAdView root, or nothing is shown.
                        val lay = if (AdConfig.isNativeUiAbEnabled()) {
                            SdkR.layout.sdk_native_ad
                        } else {
                            ResourcesR.layout.app_native_ad
                        }

                        fun onNativeAdLoaded(nativeAd: NativeAd) {
                            AdManager.getInstance().setNativeAd(nativeAd)
                            showNativeAdOnUi(activity, lay, adContainer, nativeAd)
                        }

                        // The container is hidden only if no cached native ad exists, so a cached
                        // ad shown earlier stays visible after a failed refresh.
                        fun onNativeAdFailed(adError: LoadAdError) {
                            activity.runOnUiThread {
                                if (AdManager.getInstance().getNativeAd() == null) adContainer.visibility = View.GONE
                            }
                        }

                        // A cached ad is shown immediately. The fresh load then replaces the cache
                        // and the on-screen view when it arrives, so the container can switch ads
                        // once.
                        AdManager.getInstance().getNativeAd()?.let {
                            showNativeAdOnUi(activity, lay, adContainer, it)
                        }

                        val adUnitId = withContext(Dispatchers.IO) {
                            AdConfig.getNativeInSessionAdId()
                        }
                        com.next.gen.sdk.loadNativeAd(adUnitId, ::onNativeAdLoaded, ::onNativeAdFailed)
                    }
                }
            })
        }
    }

    /**
     * Counts created activities and top-level fragments for the screen-based ad counter.
     */
    private fun registerScreenCounter() {

        // Only onActivityCreated does work. The other callbacks are empty because the interface
        // requires them.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Fragment callbacks are registered recursively for each new FragmentActivity.
                // Nested fragments still reach shouldCountScreen, which rejects them through the
                // parent check.
                if (ScreenAdCounter.getInstance().enabled && shouldCountScreen(activity)) {
                    scheduleScreenCounterIncrement("activity:${activity.javaClass.name}")
                }

                (activity as? androidx.fragment.app.FragmentActivity)
                    ?.supportFragmentManager
                    ?.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                        override fun onFragmentCreated(
                            fm: FragmentManager,
                            f: androidx.fragment.app.Fragment,
                            savedInstanceState: android.os.Bundle?
                        ) {
                            // The enabled flag is read on each fragment creation, so turning the
                            // counter on or off takes effect without re-registering.
                            if (!ScreenAdCounter.getInstance().enabled) return
                            if (!shouldCountScreen(f)) return
                            scheduleScreenCounterIncrement("fragment:${f.javaClass.name}")
                        }
                    }, true)
            }

            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    /**
     * Debounces screen-counter increments: a new call cancels the pending one
     * and restarts the delay.
     */
    private fun scheduleScreenCounterIncrement(source: String) {
        // Example: an activity created at 0 ms and its fragment at 100 ms. The first runnable is
        // removed, the second fires at 800 ms, and the count rises by one, not two.
        Log.d("@ScreenAdCounter", "scheduleScreenCounterIncrement: $source")
        pendingScreenCounterRunnable?.let { screenCounterHandler.removeCallbacks(it) }
        val r = Runnable {
            // Cleared when it fires, so the next schedule only removes runnables that are still
            // pending.
            pendingScreenCounterRunnable = null
            ScreenAdCounter.getInstance().incrementCount()
        }
        pendingScreenCounterRunnable = r
        screenCounterHandler.postDelayed(r, SCREEN_COUNT_DELAY_MILLIS)
    }

    /**
     * Bound to the main looper, like the lifecycle callbacks that call
     * scheduleScreenCounterIncrement.
     */
    private val screenCounterHandler = Handler(Looper.getMainLooper())
    private var pendingScreenCounterRunnable: Runnable? = null

    /**
     * Number of ad activities currently between `onActivityStarted` and
     * `onActivityStopped`.
     */
    private var adActivitiesOnScreen = 0

    /**
     * True while the shield loop is running on the main thread.
     */
    private var insideShieldLoop = false

    /**
     * True from posting the shield loop until it exits; prevents stacking a
     * second loop on top of the first one.
     */
    private var shieldLoopPosted = false

    /**
     * removeCallbacks in enterShieldLoop can cancel the pending exit only because this handler and
     * the single exitShieldRunnable instance are reused.
     */
    private val shieldHandler = Handler(Looper.getMainLooper())

    /**
     * Posted after the last ad activity stops; leaves the shield loop unless an
     * ad activity has started again in the meantime.
     */
    private val exitShieldRunnable = Runnable {
        // Thrown from inside a message callback, it unwinds out of the nested Looper.loop() to the
        // ExitShield catch. If an ad activity started again or no loop is running, it does
        // nothing.
        if (insideShieldLoop && adActivitiesOnScreen == 0) throw ExitShield()
    }

    /** Thrown on the main thread to leave the shield loop. */
    class ExitShield : RuntimeException()

    /**
     * Tracks started ad activities and runs the shield loop while any of them
     * is on screen.
     */
    private fun shieldMotionEventRecycleCrash() {
        /**
         * Only start and stop are tracked, so "on screen" here means started and not yet stopped.
         */
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                if (!isAdActivity(activity)) return
                // Each start increments the count. enterShieldLoop does nothing beyond cancelling
                // the exit if a loop is already posted.
                adActivitiesOnScreen++
                enterShieldLoop()
            }

            override fun onActivityStopped(activity: Activity) {
                if (!isAdActivity(activity)) return
                // Clamped at zero in case a stop arrives without a counted start. At zero, the
                // exit is delayed 3000 ms. For example, an ad stops at 0 ms and another starts at
                // 1500 ms: the exit is cancelled and the same loop keeps running.
                adActivitiesOnScreen = maxOf(0, adActivitiesOnScreen - 1)
                if (adActivitiesOnScreen == 0) {
                    shieldHandler.postDelayed(exitShieldRunnable, SHIELD_EXIT_DELAY_MILLIS)
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    /**
     * Posts a nested `Looper.loop()` at the front of the main queue. Inside it,
     * MotionEvent double-recycle crashes are logged and swallowed; the loop ends
     * when [ExitShield] is thrown.
     */
    private fun enterShieldLoop() {
        // Cancel a pending exit: an ad activity is on screen again.
        shieldHandler.removeCallbacks(exitShieldRunnable)

        // A loop is already posted or running, so only the pending exit needed cancelling.
        if (shieldLoopPosted) {
            return
        }
        shieldLoopPosted = true

        // Posted at the front so the nested loop starts before other queued messages. From then
        // on, main-thread messages are dispatched by this inner Looper.loop(), and their
        // exceptions surface here.
        shieldHandler.postAtFrontOfQueue {
            insideShieldLoop = true
            try {
                while (true) {
                    try {
                        while (true) {
                            // A matching exception breaks out of loop(); the outer while then
                            // re-enters a fresh loop, so dispatching continues.
                            Looper.loop()
                        }
                    } catch (_: ExitShield) {
                        break
                    } catch (e: RuntimeException) {
                        // Any other RuntimeException should crash normally.
                        if (!isMotionEventRecycledTwice(e)) throw e
                        Log.w("@App", "Swallowed MotionEvent double-recycle from ad SDK", e)
                        kotlin.runCatching { CrashReporter.getInstance().recordException(e) }
                    }
                }
            } finally {
                // Both flags are reset on every exit path, so the next ad activity start can post
                // a new loop.
                insideShieldLoop = false
                shieldLoopPosted = false
            }
        }
    }

    /**
     * An activity matches by type, by exact class name, or by package prefix, checked in that
     * order.
     */
    private fun isAdActivity(activity: Activity): Boolean {
        val name = activity.javaClass.name
        return activity is FullscreenNativeAdActivity ||
                name in AD_ACTIVITY_CLASS_NAMES ||
                AD_ACTIVITY_PACKAGE_PREFIXES.any { name.startsWith(it) }
    }

    /**
     * True for a plain RuntimeException about an input event "recycled twice",
     * thrown from `InputEvent.recycle()` or `MotionEvent.recycle()`.
     */
    private fun isMotionEventRecycledTwice(e: RuntimeException): Boolean {
        // The exact class check excludes subclasses: an IllegalStateException saying "recycled
        // twice" returns false. The top frame must also be recycle in InputEvent or MotionEvent.
        if (e.javaClass != RuntimeException::class.java) return false
        val message = e.message
        if (message == null || !message.contains("recycled twice")) return false
        val element = e.stackTrace.firstOrNull() ?: return false
        return element.methodName == "recycle" &&
                (element.className == "android.view.InputEvent" ||
                        element.className == "android.view.MotionEvent")
    }

    /**
     * An UnsatisfiedLinkError off the main thread whose top stack frames are in
     * WebView/Chromium code.
     */
    private fun isWebViewNativeMismatch(thread: Thread, e: Throwable): Boolean {
        // Only UnsatisfiedLinkError on threads other than main, with a matching class in the top
        // six frames. A WebView frame at depth seven or deeper is not matched.
        if (e !is UnsatisfiedLinkError) return false
        if (thread === Looper.getMainLooper().thread) return false
        return e.stackTrace.take(6).any {
            it.className.startsWith("com.android.webview.chromium.") ||
            it.className.startsWith("org.chromium.")
        }
    }

    /**
     * Installs a default handler that ignores FinalizerWatchdogDaemon timeouts
     * and WebView native-mismatch errors, and forwards every other crash to the
     * previous handler.
     */
    fun installCrashFilter() {
        // Captured once, so forwarded crashes keep whatever behavior the earlier handler provided.
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()

        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            try {
                // This case is dropped entirely, with no log and no forwarding to the previous
                // handler.
                if (thread.name == "FinalizerWatchdogDaemon" && throwable is TimeoutException) {
                    // Ignored.
                } else if (throwable != null && isWebViewNativeMismatch(thread, throwable)) {
                    Log.w("App", "Swallowed WebView native-mismatch crash", throwable)
                    runCatching { CrashReporter.getInstance().recordException(throwable) }
                } else if (throwable != null) {
                    previousHandler?.uncaughtException(thread, throwable)
                }
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Initializes Firebase if no app has been set up yet.
     */
    private fun initializeFirebase() {
        runCatching {
            // Skips initialization when an app already exists, avoiding a duplicate default app.
            if (FirebaseAppRegistry.getApps(this).isEmpty()) {
                FirebaseAppRegistry.initializeApp(this)
            }
        }.onFailure {
            Log.e("App", "Firebase initialization failed", it)
        }
    }

    suspend fun initializeAds() {
        // The app-open manager is built on the main dispatcher, and only when remote config
        // enables it. No reference to it is kept here.
        delay(2.seconds)
        if (RemoteConfigUtils.isAppOpenAdEnabled(applicationContext)) {
            withContext(Dispatchers.Main) {
                AppOpenAdManager(this@App)
            }
        }
        kotlin.runCatching {
            // FCM registration follows the app-open setup, and its failure is ignored.
            FcmAsyncTask().registerFCM()
        }
    }

    /**
     * Initializes the Facebook SDK after a short delay.
     */
    suspend fun initializeFacebookSdk() {
        // Enables auto-init and auto-logging before fully initializing, then activates app event
        // logging. Any failure is logged and does not propagate.
        delay(4.seconds)
        kotlin.runCatching {
            FacebookSdk.setAutoInitEnabled(true)
            FacebookSdk.setAutoLogAppEventsEnabled(true)
            FacebookSdk.fullyInitialize()
            AppEventsLogger.activateApp(this@App)
        }.onFailure {
            Log.e("App", "Facebook SDK initialization failed", it)
        }
    }

    /**
     * Both the cached ad and freshly loaded ads go through here, so view changes always happen on
     * the UI thread.
     */
    private fun showNativeAdOnUi(
        activity: Activity,
        lay: Int,
        layout: FrameLayout,
        ad: NativeAd
    ) {
        activity.runOnUiThread {
            inflateNativeAd(activity, lay, layout, ad)
        }
    }

    private fun inflateNativeAd(
        activity: Activity,
        lay: Int,
        layout: FrameLayout,
        ad: NativeAd
    ) {
        // The activity may be gone by the time a load completes. The inflated root is not
        // attached, and if it is not a NativeAdView the method returns without touching the
        // container.
        if (!ThemeUtils.isActivityAlive(activity)) return
        val view: NativeAdView =
            LayoutInflater.from(activity).inflate(lay, layout, false) as? NativeAdView
                ?: return
        RemoteConfigUtils.populateNativeAdView(ad, view)
        layout.removeAllViews()
        layout.addView(view)
        layout.visibility = View.VISIBLE
    }

    private companion object {
        /**
         * Debounce window for screen counting: bursts of creations closer together than this count
         * once.
         */
        private const val SCREEN_COUNT_DELAY_MILLIS = 700L
        /**
         * Grace period after the last ad activity stops, before the shield loop is left.
         */
        private const val SHIELD_EXIT_DELAY_MILLIS = 3000L

        /**
         * Exact class names; a subclass with a different name is not matched here.
         */
        private val AD_ACTIVITY_CLASS_NAMES = setOf(
            "com.google.android.gms.ads.AdActivity",
            "com.google.android.libraries.ads.mobile.sdk.common.AdActivity"
        )

        /**
         * Each prefix ends with a dot, so only classes inside those packages match, not packages
         * that merely share the leading letters.
         */
        private val AD_ACTIVITY_PACKAGE_PREFIXES = listOf(
            "com.bytedance.sdk.openadsdk.",
            "com.facebook.ads.",
            "com.inmobi.ads.",
            "com.vungle.ads."
        )
    }

}
