/*
 * Runs the share feature's home screen, where each button opens a screen with intent extras and,
 * while the remote placeholder flag is on, does so only from the callback of a frequency-limited
 * interstitial. onCreate applies the theme, inflates the lazy binding and reads the notification
 * and shortcut flags, which choose both the launch ad path and what back does. It then wires the
 * listeners, loads the two remote game entries and fills the banner and native ad slots. firstGame
 * and secondGame are written by a coroutine and read by the game click listeners. A billing result
 * with request code 10000, launched from the premium icon, clears cached ads and restarts the app.
 */
package shareit.sharekar.midrop.easyshare.copydata

import databinding.ActionDialogBinding
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.edit
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.data.AnalyticsHelper
import app.data.GameUrlFormat
import app.media.FileSizeFormatter
import app.media.NightModeHelper
import app.media.PermissionRequester
import app.media.resolveThemeColor
import com.example.resources.AdConfig
import com.example.resources.AdDisplayController
import com.example.resources.GameWebViewActivity
import com.example.resources.InterstitialAdPreloadedSnippets
import com.example.resources.InterstitialManager
import com.example.resources.NativeAdManager
import com.example.resources.NativeAdProvider
import com.example.resources.Rateus_layer_filemanager
import com.example.resources.RemoteConfigUtils
import com.example.resources.ThemeUtils
import com.example.resources.showAdById
import com.example.resources.runOnMainDispatcher
import com.example.resources.showInterstitialAd
import com.simplemobiletools.commons.loadNativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.zenlalin.core_pulgin.payment.in_app_purchase.presentation.IapBillingActivity
import app.docs.hide
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utils.IpAddressUtils
import premium.PremiumChecker
import state.ShareHomeAdHolder

/**
 * Serves as its own CoroutineScope backed by mainScope, while the methods here launch their work
 * in lifecycleScope.
 */
class HomeActivity : BaseParentActivityForShareOn(), CoroutineScope {

    /**
     * A getter rather than a stored value, so mainScope is read on each access and declaring it on
     * the next line causes no initialisation-order problem.
     */
    override val coroutineContext: CoroutineContext get() = mainScope.coroutineContext
    private val mainScope: CoroutineScope = MainScope()

    /**
     * Set from the launch intent in onCreate; onBackPressed reads both flags to choose its branch.
     */
    var fromNotification = false
    var fromShortcut = false
    /**
     * The host lambda returns this activity; see getHostActivity.
     */
    private val permissionRequester = PermissionRequester(this) { getHostActivity() }
    private val isAndroidQOrAbove: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    /**
     * Both stay null until the coroutine in loadGameData fills them; a tap before that reads null.
     */
    var firstGame : GameUrlFormat? = null
    var secondGame : GameUrlFormat? = null

    private fun bindClickListeners() = with(binding) {
        // The tab opens MainActivity with a boolean extra named by key set to true, e.g. imagesTab
        // sends FOR_IMAGES=true and logs IMAGE_TAB_OPENED with FROM=HOME.
        fun setupCategoryTab(tab: View, key: String, analyticsEvent: String) {
            tab.setOnClickListener {
                AnalyticsHelper.logEventWithParam(
                    this@HomeActivity,
                    analyticsEvent,
                    "FROM",
                    "HOME",
                    false
                )
                // With the flag on, the start is handed to the interstitial controller as a
                // callback, so MainActivity opens only when that controller calls it; with the
                // flag off it opens at once.
                if (RemoteConfigUtils.isPlaceholderEnabled(this@HomeActivity)) {
                    AdDisplayController.showInterstitialWithFrequency(this@HomeActivity) {
                        startActivity(
                            Intent(this@HomeActivity, MainActivity::class.java).putExtra(key, true)
                        )
                    }
                } else {
                    startActivity(
                        Intent(this@HomeActivity, MainActivity::class.java).putExtra(key, true)
                    )
                }
            }
        }

        backButton.setOnClickListener { onBackPressed() }
        premiumiconShareon.setOnClickListener { openPremiumScreen() }
        sendButton.setOnClickListener {
            AnalyticsHelper.logItemEvent(this@HomeActivity, "send_button", "send_button", false)
            // Clears the new-file counter before leaving for the send flow; openHistory does the
            // same.
            markNewFilesSeen()
            if (RemoteConfigUtils.isPlaceholderEnabled(this@HomeActivity)) {
                AdDisplayController.showInterstitialWithFrequency(this@HomeActivity) {
                    startActivity(Intent(this@HomeActivity, MainActivity::class.java))
                }
            } else {
                startActivity(Intent(this@HomeActivity, MainActivity::class.java))
            }
        }
        // Receiving goes through the permission flow first, and the ad gate comes only after it
        // grants.
        receiveButton.setOnClickListener { requestPermissionsAndReceive() }
        connectPcButton.setOnClickListener {
            AnalyticsHelper.logItemEvent(this@HomeActivity, "connect_to_pc", "connect_to_pc", false)
            if (RemoteConfigUtils.isPlaceholderEnabled(this@HomeActivity)) {
                AdDisplayController.showInterstitialWithFrequency(this@HomeActivity) {
                    startActivity(Intent(this@HomeActivity, WebShare::class.java))
                }
            } else {
                startActivity(Intent(this@HomeActivity, WebShare::class.java))
            }
        }
        // Both history buttons share openHistory, and the flag picks sent or received history.
        historyButton.setOnClickListener { openHistory(true) }
        receivedButton.setOnClickListener { openHistory(false) }
        rateUsButton.setOnClickListener { Rateus_layer_filemanager(this@HomeActivity).showRateUsDialogue(this@HomeActivity) }
        setupCategoryTab(imagesTab, "FOR_IMAGES", "IMAGE_TAB_OPENED")
        setupCategoryTab(videosTab, "FOR_VIDEOS", "VIDEO_TAB_OPENED")
        setupCategoryTab(audiosTab, "FOR_AUDIOS", "AUDIO_TAB_OPENED")
        setupCategoryTab(pdfsTab, "FOR_PDFS", "PDF_TAB_OPENED")
    }


    private fun loadGameData() = with(binding) {
        lifecycleScope.launch {
            firstGame = runOnMainDispatcher {
                RemoteConfigUtils.getZenlalinQuizGameUrlData(this@HomeActivity)
            }
            secondGame = runOnMainDispatcher {
                RemoteConfigUtils.getZenlalinGameUrlData(this@HomeActivity)
            }
            // The premium check runs on the IO dispatcher, and the result comes back to this
            // coroutine before the view is touched.
            val shouldShow = withContext(Dispatchers.IO) {
                !PremiumChecker.isPremiumUser()
            }
            // The games section only appears for non-premium users when both games are configured
            if (shouldShow && firstGame != null && secondGame != null) {
                gamesContainer.visibility = View.VISIBLE
            }
        }

        // These listeners are bound at once, while the game fields are loaded asynchronously; the
        // container stays hidden until both games exist, and each tap reads the current field
        // value.
        firstGameButton.setOnClickListener {
            if (ThemeUtils.isActivityAlive(this@HomeActivity)) {
                if (ThemeUtils.isNetworkAvailable(this@HomeActivity)) {
                    AnalyticsHelper.logEventWithParam(
                        this@HomeActivity,
                        "game_action",
                        "from",
                        "shareon",
                        false
                    )

                    // Copying the field into a local keeps the URL and the chromeTab choice in
                    // this handler from the same object.
                    val game = firstGame
                    val gameUrl = game?.gameUrl
                    try {
                        // Only a chromeTab of "Y", in any case, opens a Custom Tab; any other
                        // value, including null, opens GameWebViewActivity with the URL in the
                        // "url" extra.
                        if ("Y".equals(game?.chromeTab, ignoreCase = true)) {
                            val customTabsIntent = CustomTabsIntent.Builder().build()
                            gameUrl?.toUri().let {
                                customTabsIntent.launchUrl(this@HomeActivity, it!!)
                            }
                        } else {
                            val intent = Intent(this@HomeActivity, GameWebViewActivity::class.java)
                            intent.putExtra("url", gameUrl)
                            startActivity(intent)
                        }
                    } catch (e: java.lang.Exception) {
                    }


                } else {
                    // Without a network only the layout dialog appears; no analytics event is
                    // logged.
                    ThemeUtils.showLayoutDialog(this@HomeActivity, com.example.resources.R.layout.upgradeLayout)
                }
            }
        }

        secondGameButton.setOnClickListener {
            if (ThemeUtils.isActivityAlive(this@HomeActivity)) {
                if (ThemeUtils.isNetworkAvailable(this@HomeActivity)) {
                    AnalyticsHelper.logEventWithParam(
                        this@HomeActivity,
                        "game_action",
                        "from",
                        "shareon",
                        false
                    )
                    val game = secondGame
                    val gameUrl = game?.gameUrl
                    try {
                        if ("Y".equals(game?.chromeTab, ignoreCase = true)) {
                            val customTabsIntent = CustomTabsIntent.Builder().build()
                            gameUrl?.toUri().let {
                                customTabsIntent.launchUrl(this@HomeActivity, it!!)
                            }
                        } else {
                            val intent = Intent(this@HomeActivity, GameWebViewActivity::class.java)
                            intent.putExtra("url", gameUrl)
                            startActivity(intent)
                        }
                    } catch (e: java.lang.Exception) {
                    }
                } else {
                    ThemeUtils.showLayoutDialog(this@HomeActivity, com.example.resources.R.layout.upgradeLayout)
                }
            }
        }
    }

    /**
     * The fromHome=true extra marks this start as the receive entry into MainActivity.
     */
    fun openReceiveScreen() {
        AnalyticsHelper.logItemEvent(this, "button_receive", "button_receive", false)
        Intent(this, MainActivity::class.java).apply {
            putExtra("fromHome", true)
            startActivity(this)
        }
    }

    /**
     * The interstitial gate sits inside the permission callback, so no ad is shown when
     * permissions do not complete.
     */
    fun requestPermissionsAndReceive() {
        permissionRequester.requestPermissionsThen {
            if (RemoteConfigUtils.isPlaceholderEnabled(this)) {
                AdDisplayController.showInterstitialWithFrequency(this) {
                    openReceiveScreen()
                }
            } else {
                openReceiveScreen()
            }
        }
    }

    /**
     * Writes 0 to NEW_FILE in the private preferences file named by R.string.prefsFileName.
     */
    private fun markNewFilesSeen() {
        getSharedPreferences(getString(R.string.prefsFileName), MODE_PRIVATE)
            .edit { putInt("NEW_FILE", 0) }
    }

    /**
     * Request code 100 finishes this activity unless it returns OK. 10000 or 20000 with OK
     * restarts the app, with 10000 coming from openPremiumScreen. 500 and 600 open the receive
     * screen only on OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 100) {
            if (resultCode != RESULT_OK) finish()
        } else if (requestCode == 10000 && resultCode == RESULT_OK || requestCode == 20000 && resultCode == RESULT_OK) {
            restartApp(this)
        } else if (requestCode == 500) {
            if (resultCode == RESULT_OK) openReceiveScreen()
        } else if (requestCode == 600) {
            if (resultCode == RESULT_OK) openReceiveScreen()
        }
    }

    /**
     * There are three paths. A notification launch goes to the splash screen. A normal launch runs
     * the system back only from the interstitial's callback. A shortcut launch goes back at once
     * with no ad.
     */
    override fun onBackPressed() {
        if (fromNotification) {
            // CLEAR_TOP with FROM_NOTIFICATION=true starts the splash action, then finish removes
            // this screen, so the system back handling is never called here.
            startActivity(Intent("ACTION_FILE_MANAGER_SPLASH_SCREEN").apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("FROM_NOTIFICATION", true)
            })
            finish()
        } else {
            if (!fromShortcut ) {
                showInterstitialAd(this) { super.onBackPressed() }
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * The theme is applied before super.onCreate and before the lazy binding is first touched by
     * setContentView, so it is in place when the views inflate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NightModeHelper.applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.getRoot())

        // The artwork is picked by night mode here and again in onResume, so a mode change made
        // while the screen was paused shows up on return.
        val isNightMode = NightModeHelper.isNightMode(this)
        binding.themedImage.setImageResource(if (isNightMode) R.drawable.themedImageNight else R.drawable.themedImageDay)
        binding.themedIcon.setImageResource(if (isNightMode) R.drawable.themedIconNight else R.drawable.themedIconDay)

        lifecycleScope.launch {
            if (runOnMainDispatcher { PremiumChecker.isPremiumUser() }) {
                binding.premiumiconShareon.hide()
            }
        }

        // Both flags must be read before the ad branch below and before any back press.
        fromNotification = intent.getBooleanExtra("FROM_NOTIFICATION", false)
        fromShortcut = intent.getBooleanExtra("isFromShortcut", false)

        if (fromNotification) {
            lifecycleScope.launch {
                // On a notification launch the notification ad id is shown only while the
                // placeholder flag is off, and the Notification_opened event is logged in both
                // cases.
                if (!withContext(Dispatchers.IO) { RemoteConfigUtils.isPlaceholderEnabled(this@HomeActivity) }) {
                    val adId = withContext(Dispatchers.IO) {
                        RemoteConfigUtils.getNotificationAdId(this@HomeActivity)
                    }

                    showAdById(this@HomeActivity, adId) {}
                }
                AnalyticsHelper.logEventWithParam(this@HomeActivity, "Notification_opened", "type", "shareon", true)
            }
        } else {
            // When the ad is neither available nor showing, the ShareOn id is still passed to
            // showAdById even for shortcut launches; only the ready-ad path checks fromShortcut.
            lifecycleScope.launch {
                // When an interstitial is ready or already showing, it is posted to the decor view
                // so it runs after the window is attached. Otherwise the ShareOn interstitial id
                // goes to showAdById.
                if (InterstitialManager.isAdAvailable() || InterstitialAdPreloadedSnippets.adShowing) {
                    if (!fromShortcut) {
                        window.decorView.post { showInterstitialAd(this@HomeActivity) {} }
                    }
                } else {
                    showAdById(this@HomeActivity, withContext(Dispatchers.IO) {
                        RemoteConfigUtils.getShareOnInterstitialId(this@HomeActivity)
                    }) {}
                }
            }
        }

        // The listeners are bound after the flags are set and the content view exists, because the
        // binding's views must already be the ones on screen.
        bindClickListeners()
        loadGameData()

        loadBannerAd(AdConfig.getBannerInSessionAdId(), 5)

        refreshAd()
    }

    override fun onResume() {
        super.onResume()

        val isNightMode = NightModeHelper.isNightMode(this)
        binding.themedImage.setImageResource(if (isNightMode) R.drawable.themedImageNight else R.drawable.themedImageDay)
        binding.themedIcon.setImageResource(if (isNightMode) R.drawable.themedIconNight else R.drawable.themedIconDay)

        // The rate-us button is hidden while IN_APP_REVIEW_SHOWN is false. Nothing here makes it
        // visible again, and any failure in the block is swallowed by runCatching, which leaves
        // visibility unchanged.
        lifecycleScope.launch {
            runCatching {
                val shown = withContext(Dispatchers.IO) {
                    IpAddressUtils.getPrefBoolean(
                        this@HomeActivity,
                        "IN_APP_REVIEW_SHOWN",
                        false
                    )
                }
                if (!shown) binding.rateUsButton.visibility = View.GONE
            }
        }
    }

    /**
     * showSent=true logs btn_history and sends SHOW_SENT_HISTORY=true, while false logs
     * btn_received; both set showHistory=true.
     */
    fun openHistory(showSent: Boolean) {
        val eventName = if (showSent) "btn_history" else "btn_received"
        lifecycleScope.launch {
            runOnMainDispatcher {
                AnalyticsHelper.logItemEvent(this@HomeActivity, eventName, eventName, false)
                markNewFilesSeen()
            }
            if (RemoteConfigUtils.isPlaceholderEnabled(this@HomeActivity)) {
                AdDisplayController.showInterstitialWithFrequency(this@HomeActivity) {
                    startActivity(
                        Intent(
                            this@HomeActivity,
                            MainActivity::class.java
                        ).putExtra("showHistory", true)
                            .putExtra("SHOW_SENT_HISTORY", showSent)
                    )
                }
            } else {
                startActivity(
                    Intent(
                        this@HomeActivity,
                        MainActivity::class.java
                    ).putExtra("showHistory", true)
                        .putExtra("SHOW_SENT_HISTORY", showSent)
                )
            }
        }
    }

    /**
     * The remote pack JSON is fetched off the main thread and passed to the billing screen under
     * request code 10000, which onActivityResult turns into restartApp on OK. Without a network
     * only the premium dialog is shown.
     */
    private fun openPremiumScreen() {
        if (ThemeUtils.isNetworkAvailable(this@HomeActivity)) {
            CoroutineScope(Dispatchers.IO).launch {
                val defaultPackJsonData = PremiumChecker
                    .getRemoteString(this@HomeActivity, "DefaultPackJsonData")
                IapBillingActivity.launch(
                    this@HomeActivity,
                    10000,
                    IapBillingActivity.Params(defaultPackJsonData)
                )
            }
        } else {
            ThemeUtils.showLayoutDialog(this, com.example.resources.R.layout.premiumLayout)
        }
    }

    /**
     * Shows a preloaded native ad at once when one exists and the user is not premium, then 500 ms
     * later loads a fresh ad into the same inflated view and swaps it in. The layout is chosen by
     * the native UI A/B flag.
     */
    private fun refreshAd() {
        val inflater = layoutInflater
        val view: NativeAdView =
            if (AdConfig.isNativeUiAbEnabled()) {
                inflater.inflate(com.next.gen.sdk.R.layout.adViewLayout, null) as NativeAdView
            } else {
                inflater.inflate(
                    R.layout.nativeAdLayout,
                    null
                ) as NativeAdView
            }

        // The recolouring is wrapped so that a missing text view or an unresolved theme attribute
        // cannot stop the ad from being shown.
        runCatching {
            if (NightModeHelper.isNightMode(this)) {
                view.findViewById<TextView>(R.id.adHeadline)
                    ?.setTextColor(this.resolveThemeColor(R.attr.primaryTextColor))
                view.findViewById<TextView>(R.id.adBody)
                    ?.setTextColor(this.resolveThemeColor(R.attr.secondaryTextColor))
            }
        }

        val preloadedAd = ShareHomeAdHolder.getInstance().nativeAd
        val containerView = findViewById<ViewGroup?>(R.id.nativeAdContainer)

        // Premium users skip the preloaded ad, and the container keeps whatever visibility the
        // layout gives it.
        if (preloadedAd != null && !PremiumChecker.isPremiumUser()) {
            RemoteConfigUtils.populateNativeAdView(preloadedAd, view)
            containerView?.removeAllViews()
            containerView?.addView(view)
            containerView?.visibility = View.VISIBLE
        }

        // Load a fresh native ad shortly after the preloaded one is shown
        Handler(Looper.getMainLooper()).postDelayed({
            if (ThemeUtils.isActivityAlive(this@HomeActivity)) {
                loadNativeAd(
                    lifecycleScope,
                    this@HomeActivity,
                    AdConfig.getNativeInSessionAdId()
                ) { ad: NativeAd ->
                    RemoteConfigUtils.populateNativeAdView(ad, view)

                    runCatching {
                        if (NightModeHelper.isNightMode(this@HomeActivity)) {
                            view.findViewById<TextView>(R.id.adHeadline)
                                ?.setTextColor(
                                    this@HomeActivity.resolveThemeColor(R.attr.primaryTextColor
                                    )
                                )
                            view.findViewById<TextView>(R.id.adBody)
                                ?.setTextColor(
                                    this@HomeActivity.resolveThemeColor(R.attr.secondaryTextColor
                                    )
                                )
                        }
                    }

                    // The same view may already sit in this container from the preloaded ad, and
                    // adding a view that still has a parent throws, so the container is emptied
                    // first.
                    containerView?.removeAllViews()
                    containerView?.addView(view)
                    containerView?.visibility = View.VISIBLE
                }
            }
        }, 500)

    }

    // Drops cached ads and relaunches the main screen after a completed purchase
    private fun restartApp(activity: AppCompatActivity) {
        // Every cached interstitial and native ad reference is dropped and ads are preloaded
        // again. Then finishAffinity closes this task's activities before the main-screen action
        // starts with CLEAR_TOP and CLEAR_TASK, and hide_onboarding is passed as the string
        // "true", not a boolean.
        if (ThemeUtils.isActivityAlive(activity)) {
            InterstitialManager.getOrCreateInstance().interstitialAd = null
            NativeAdManager.getOrCreateInstance().nativeAd = null
            InterstitialAdPreloadedSnippets.preloadAds()
            NativeAdProvider.getNativeAdHolder().nativeAd = null
            finishAffinity()
            val intent = Intent("ACTION_FILE_MANAGER_MAIN_SCREEN")
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra("hide_onboarding", "true")
            startActivity(intent)
        }
    }

    /**
     * The binding is inflated on first access, which is setContentView in onCreate, so every later
     * use refers to the views on screen.
     */
    private val binding: ActionDialogBinding by lazy {
        ActionDialogBinding.inflate(layoutInflater)
    }

    /**
     * Given to PermissionRequester as a lambda, so the host is looked up only when that requester
     * asks for it.
     */
    private fun getHostActivity(): FragmentActivity {
        return this@HomeActivity
    }
}
