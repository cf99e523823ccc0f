/*
 * Hosts the video downloader's home screen: a single container shows the home fragment, and the
 * downloads or history lists replace it with a back-stack entry. Every browser, status-saver and
 * game launch starts from here. Entry extras (deep link, notification, caller flag, tab) decide
 * which interstitial runs on open, which list opens first and where Back leads. On resume and on
 * focus, the clipboard is checked, and a new web link, compared with the last one kept in
 * preferences, opens a download sheet or a browse dialog. Native ad views for the status sheet and
 * for caller containers show the cached ad at once, then swap in a freshly loaded one.
 */
package com.velvatra.videodownloader

import ads.AdCacheManager
import app.data.AnalyticsHelper
import common.ReceiverRegistration
import common.MediaFileFilter
import premium.PremiumChecker
import utils.ViewUtils
import com.example.resources.AdConfig
import com.example.resources.EventTracker
import com.example.resources.GameWebViewActivity
import com.example.resources.InterstitialAdPreloadedSnippets
import com.example.resources.InterstitialManager
import com.example.resources.NativeAdProvider
import com.example.resources.PreferenceStore
import com.example.resources.NativeAdManager
import com.example.resources.RemoteConfigUtils
import com.example.resources.ThemeUtils
import com.example.resources.showAdForId
import com.example.resources.showInterstitialAd
import com.next.gen.sdk.loadNativeAd
import com.next.gen.sdk.runOnUiThreadSafe
import com.velvatra.videodownloader.databinding.SetTextDialogBinding
import com.velvatra.videodownloader.databinding.StatusSaverBottomSheetVideoDownloaderBinding
import com.velvatra.videodownloader.engine.connectReloadUrl
import com.velvatra.videodownloader.fragments.DownloadsViewAllFragment
import com.velvatra.videodownloader.fragments.HistoryViewAllFragment
import com.velvatra.videodownloader.fragments.ShowHideBannerListener
import com.velvatra.videodownloader.listeners.MainFragmentInteractionListener
import com.velvatra.videodownloader.utils.Utils
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Most async work runs on lifecycleScope, so it stops with the activity, while the status counters
 * use throwaway scopes on the IO and Main dispatchers.
 */
class RocksDownloaderMainScreen : BaseParentActivityVideoDownloader(), MainFragmentInteractionListener,
    ShowHideBannerListener , CoroutineScope by MainScope() {

    /**
     * Read from the vd_from_mefragment extra in onCreate; when true the entry interstitial is
     * skipped, and the value is handed to the home fragment.
     */
    var isfromMeFrag = false
    /**
     * The last clipboard link that was acted on; it is loaded from preferences on the first check,
     * so a link offered in an earlier launch is not offered again.
     */
    var lastCopiedText: String? = null
    /**
     * Guards checkClipboardForUrl against overlap, since onResume and onWindowFocusChanged usually
     * fire together when the screen returns.
     */
    private var isCheckingClipboard = false
    private lateinit var clipboard: ClipboardManager
    /**
     * Counts of media files in the two status folders, written by the counting methods on a
     * background thread and then copied into the sheet labels.
     */
    var statusCount = 0
    var businessStatusCount = 0

    /**
     * Created and registered in onStart and unregistered in onStop, so download-finished
     * broadcasts are only handled while the screen is visible.
     */
    var receiver: DownloadFinishReceiver? = null
    /**
     * Rebuilt on every showStatusSaverBottomSheet call and null before the first, so the count
     * updaters and ad code only touch it through safe calls.
     */
    var statusBottomSheetView: StatusSaverBottomSheetVideoDownloaderBinding? = null
    private var bottomStatusDialog: BottomSheetDialog? = null
    /**
     * Shared by every browser launch, so coming back from any of them reloads recent downloads and
     * history, but only while the home fragment is the one shown.
     */
    val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // Refresh the home page data when returning from BrowserActivity or any activity started with resultLauncher
        val currentFragment = supportFragmentManager.findFragmentById(R.id.video_home_page)
        if (currentFragment is NewHomePageFragment) {
            // Refresh recent downloads and history
            currentFragment.refreshRecentDownloads()
            currentFragment.loadHistory()
        }
    }

    /**
     * Receives control back from the status-saver screen and recounts both folders, because files
     * may have been saved there.
     */
    var whatsappStatusLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        setSavedStatusCount()
        setBusinessSavedStatusCount()
    }
    /**
     * Set in onCreate from IS_FROM_DEEPLINK; it makes Back leave for the file manager main screen
     * instead of popping normally.
     */
    var isfromDeepLink = false
    private var fromNotification = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so the flag is already set if the base class or a restored
        // fragment looks at it during creation.
        isfromDeepLink = intent.getBooleanExtra("IS_FROM_DEEPLINK",false)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.home_fragment_container)


        isfromMeFrag = intent.getBooleanExtra("vd_from_mefragment", false)

        // The base-class field is cleared before loadBannerAd runs, so the banner request sees the
        // value meant for this screen.
        isShowMediumRectangle = false
        loadHomeFragment()
        loadBannerAd(15)

        EventTracker.setEnabled(false)
        // Track deep link entry
        if (isfromDeepLink){
            // Records one deep_link event for entering this screen; onBackPressed records the
            // matching one for leaving to the file manager.
            val tracker = EventTracker.getInstance(baseContext)
            val actionParams = mapOf(
                "action" to "enter",
                "screen_name" to "rocks_download"
            )
            tracker.trackEvent("deep_link",actionParams)

        }



        // A notification entry takes the branch below, where the ad is chosen by a remote-config
        // id; other entries use the normal interstitial path instead.
        fromNotification = intent.getBooleanExtra("FROM_NOTIFICATION", false)

        if (fromNotification) {
            lifecycleScope.launch {
                if (!RemoteConfigUtils.isAdFree(this@RocksDownloaderMainScreen)) {

                    // The notification ad id is read on the IO dispatcher and the ad is shown back
                    // on the main thread, unless the remote config marks the app ad-free.
                    val adId = withContext(Dispatchers.IO) {
                        RemoteConfigUtils.getNotificationAdId(this@RocksDownloaderMainScreen)
                    }
                    showAdForId(this@RocksDownloaderMainScreen, adId, null)


                }
                // Logged whether or not an ad was shown, since it sits outside the ad-free check.
                AnalyticsHelper.logEventWithParam(
                    this@RocksDownloaderMainScreen,
                    "Notification_opened",
                    "type",
                    "vd_downloader",
                    true
                )
            }
        } else {
            // Only a normal launch, one not ad-free and not from the caller flagged by
            // isfromMeFrag, gets an interstitial on open.
            if(!RemoteConfigUtils.isAdFree(this) && !fromNotification && !isfromMeFrag){
                // Either of the two interstitial holders having an ad counts as loaded; in that
                // case it is shown at once, otherwise showAdForId loads and shows one by id.
                val isAdLoaded = InterstitialManager.isAdAvailable() || InterstitialAdPreloadedSnippets.isAdAvailable()
                if (isAdLoaded) {
                    // Posting to the decor view delays the show until the window has been laid
                    // out, instead of showing in the middle of onCreate.
                    window.decorView.post {
                        showInterstitialAd(this, null)
                    }
                } else {
                    showAdForId(this, RemoteConfigUtils.getInterstitialAdId( this))
                    {

                    }
                }
            }

        }

        // Premium or ad-free users get cookies and cache cleared, and the remote config is
        // refreshed after that check in every case.
        lifecycleScope.launch {
            val isPremium = withContext(Dispatchers.IO) {
                checkPremiumOrRemote()
            }
            if (isPremium) {
                Utils.clearCookiesAndCache(this@RocksDownloaderMainScreen)
            }

            RemoteConfigUtils.refreshRemoteConfig()
        }

        handleTabIntent(intent)


        // The banner background stays only when there is a network and the user is not premium;
        // otherwise it is hidden so no empty ad area remains.
        val canAccessAd =
            ThemeUtils.isNetworkAvailable(this) && !PremiumChecker.isPremium()

        if (!canAccessAd) {
            ViewUtils.hide(findViewById(R.id.banner_bg))
        }


    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent comes first so later getIntent calls see the new extras, then the tab request
        // in them is handled as in onCreate.
        setIntent(intent)
        handleTabIntent(intent)
    }

    /**
     * TAB=PROGRESS or SHOW_PROGRESS=true opens the downloads list with progress, and TAB=STORAGE
     * opens it without; any other value, or a null intent, leaves the home page.
     */
    private fun handleTabIntent(intent: Intent?) {
        val tabName = intent?.getStringExtra("TAB")
        val showProgress = intent?.getBooleanExtra("SHOW_PROGRESS", false) ?: false

        if (tabName == "PROGRESS" || showProgress) {
            openRecentViewAll(true)
        } else if (tabName == "STORAGE") {
            openRecentViewAll(false)
        }
    }

    /**
     * After a configuration change the fragment manager has already restored the home fragment, so
     * only its listener and flag are set again; a new one is added only when none exists, which
     * avoids two home fragments.
     */
    private fun loadHomeFragment() {
        val existingHome =
            supportFragmentManager.findFragmentById(R.id.video_home_page) as? NewHomePageFragment

        if (existingHome != null) {
            existingHome.listener = this
            existingHome.isFromMeFragment = isfromMeFrag
        } else {
            val newHome = NewHomePageFragment.newInstance().apply {
                listener = this@RocksDownloaderMainScreen
                isFromMeFragment = isfromMeFrag
            }

            // No back-stack entry is added, so the home fragment is the base that the view-all
            // screens return to.
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.video_home_page,
                    newHome
                )
                .commit()
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            receiver = DownloadFinishReceiver()
            val filter = IntentFilter()
            filter.addAction("DOWNLOAD_FINISH_ACTION")
            // Registration errors are swallowed; the screen then just misses refreshes.
            ReceiverRegistration.registerReceiverCompat(this, receiver!!, filter)
        } catch (e: Throwable) {

        }
    }

    override fun onStop() {
        super.onStop()
        try {

            // If registration had failed, unregisterReceiver throws, and the catch below swallows
            // it.
            if (receiver != null) this.unregisterReceiver(receiver)
        } catch (e: Throwable) {




        }
    }

    override fun onDownloadButtonClicked() {
    }

    override fun onHiderButtonClicked() {
    }

    /**
     * The history list opens only from the interstitial callback, after the ad step ends.
     */
    override fun onHistoryViewAllClicked() {
        showInterstitialAd(this) {
            openHistoryViewAllFragment()
        }
    }

    /**
     * Opens the downloads list without progress, and only after the interstitial step ends.
     */
    override fun onRecentViewAllClicked() {
        showInterstitialAd(this) {
            openRecentViewAll()
        }
    }

    override fun bookmarksClicked() {
    }

    override fun optionsClicked() {
    }

    override fun openHowToUseScreen() {
    }

    /**
     * The raw text goes through connectReloadUrl first, and the browser is started through
     * resultLauncher so home lists refresh on return.
     */
    override fun openUrlInBrowser(urlOrText: String?) {
        val url = connectReloadUrl(urlOrText)
        val intent = Intent(this, BrowserActivity::class.java).apply {
            putExtra("URL_EXTRA", url)
        }
        resultLauncher.launch(intent)
    }


    /**
     * Same as openUrlInBrowser, with TYPE_EXTRA added for the browser screen.
     */
    fun openWebsiteWithTypeLink(url: String?, type: String?) {
        val reloadUrl = connectReloadUrl(url)
        val intent = Intent(this, BrowserActivity::class.java).apply {
            putExtra("URL_EXTRA", reloadUrl)
            putExtra("TYPE_EXTRA", type)
        }
        resultLauncher.launch(intent)
    }

    /**
     * Starts the browser in tab mode with a fixed start URL, again through resultLauncher.
     */
    override fun tabClicked() {
        val intent = Intent(this, BrowserActivity::class.java).apply {
            putExtra("TAB_CLICK", true)
            putExtra("URL_EXTRA", "www.google.com")
        }
        resultLauncher.launch(intent)
    }

    /**
     * Back handling runs in order: a notification entry on the home page leaves for the file
     * manager splash screen; a view-all list resumes the banner and marks what to reload; a
     * deep-link entry leaves for the file manager main screen; otherwise the normal back step pops
     * the list.
     */
    override fun onBackPressed() {

        val fragmentManager = supportFragmentManager
        val currentFragment = fragmentManager.findFragmentById(R.id.video_home_page)
        var shouldRefreshRecent = false
        var shouldRefreshHistory = false

        // Clear-top plus the notification extra sends the user to the file manager splash screen,
        // and this screen finishes, so Back never lands on an empty container.
        if (fromNotification && currentFragment is NewHomePageFragment) {
            val intent = Intent("ACTION_FILE_MANAGER_SPLASH_SCREEN")
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("FROM_NOTIFICATION", true)
            startActivity(intent)
            finish()
            return
        }

        // Which list is being left is noted now, because after the pop only the home fragment can
        // be seen.
        if (currentFragment is DownloadsViewAllFragment) {
            resumeAndShowAd()
            shouldRefreshRecent = true // Refresh after returning
        } else if (currentFragment is HistoryViewAllFragment) {
            resumeAndShowAd()
            shouldRefreshHistory = true // Refresh after returning
        }

        // Handle deep link
        if (isfromDeepLink) {
            val tracker = EventTracker.getInstance(baseContext)
            val params = mapOf(
                "action" to "enter",
                "screen_name" to "fm_main_screen"
            )
            tracker.trackEvent("deep_link", params)

            // The deep-link exit replaces the normal back step, so the view-all fragment is not
            // popped before finish.
            val intent = Intent("ACTION_FILE_MANAGER_MAIN_SCREEN")
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        } else {
            super.onBackPressed()
        }

        // Refresh data in HomePageFragment after back navigation
        val homePageFrag = supportFragmentManager.findFragmentById(R.id.video_home_page)
        // The container is looked up again after the back step, so the refresh only runs when the
        // home fragment is now shown.
        if (homePageFrag is NewHomePageFragment) {
            if (shouldRefreshRecent) {
                homePageFrag.refreshRecentDownloads()
            } else if (shouldRefreshHistory) {
                homePageFrag.loadHistory()
            }
        }
    }

    /**
     * Each return to the foreground checks the clipboard for a new link.
     */
    override fun onResume() {
        super.onResume()
        checkClipboardForUrl()
    }

    /**
     * The focus-gain check also catches text copied while a dialog or another window had focus and
     * the activity stayed resumed.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus)
        checkClipboardForUrl()
    }

    /**
     * Reads the first clipboard item, skips empty text, the last handled link and anything not
     * matching WEB_URL, and then offers the new link. For example, a pasted "example.com/v/1"
     * differs from the saved value and matches, so it is recorded and offered once.
     */
    private fun checkClipboardForUrl() {
        // A second call while one is running returns at once; the flag is reset in the also block
        // whatever happened inside.
        if (isCheckingClipboard) return
        isCheckingClipboard = true

        // Any error or early return inside runCatching is dropped silently, so a clipboard that
        // cannot be read shows nothing.
        lifecycleScope.launch {
            runCatching {
                // Initialize clipboard if needed
                if (!::clipboard.isInitialized) {
                    // The manager is fetched once and kept; if the system service cannot be cast,
                    // the check ends without setting it.
                    clipboard = getSystemService(CLIPBOARD_SERVICE) as? ClipboardManager
                        ?: return@runCatching
                }

                val clip = clipboard.primaryClip ?: return@runCatching
                if (clip.itemCount <= 0) return@runCatching

                val clipboardText = clip.getItemAt(0).text?.toString()?.trim().orEmpty()
                if (clipboardText.isEmpty()) return@runCatching

                // Initialize clipboard state if first time
                if (lastCopiedText == null) {
                    // Read on the IO dispatcher; a missing preference becomes an empty string, so
                    // this load runs at most once per activity instance.
                    lastCopiedText = withContext(Dispatchers.IO) {
                        resolveCopiedText()
                    }
                }

                // Skip if already processed
                if (clipboardText == lastCopiedText) return@runCatching

                // Validate URL
                if (!android.util.Patterns.WEB_URL.matcher(clipboardText).matches()) return@runCatching

                // Set before the UI step, so a repeat check while the dialog is up sees the same
                // link and skips it.
                lastCopiedText = clipboardText

                // UI work on main thread
                Handler(Looper.getMainLooper()).post {
                    // Only acts when the activity is alive and resumed, since showing a dialog or
                    // fragment from a posted task after pause or destroy can fail.
                    if (!isFinishing && !isDestroyed &&
                        lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                    ) {
                        // Links that ViewUtils.isInstagramUrl accepts go straight to the download
                        // bottom sheet; any other link gets the browse dialog.
                        if (ViewUtils.isInstagramUrl(lastCopiedText ?: "")) {
                            DownloadBottomSheet.show(
                                supportFragmentManager,
                                UrlBody(lastCopiedText ?: "", false),
                                "INSTAGRAM",
                                false
                            )
                        } else {
                            setTextDialog(this@RocksDownloaderMainScreen)
                        }
                    }
                }

                // Background work after handling the copied URL
                withContext(Dispatchers.IO) {
                    // The link is saved on the IO dispatcher, so a restart still sees it as
                    // handled.
                    recordCopiedUrl(lastCopiedText)
                }

            }.getOrElse {
            }.also {
                isCheckingClipboard = false
            }
        }
    }



    /**
     * The dialog shows the current lastCopiedText; its search button opens that link in the
     * browser when a network is present, or shows the remote layout dialog otherwise.
     */
    private fun setTextDialog(mContext: Activity) {
        runCatching {
            val dialogBinding = SetTextDialogBinding.inflate(layoutInflater)
            val builder = AlertDialog.Builder(mContext)
            builder.setView(dialogBinding.root)

            val dialog = builder.create()
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.show()
            // Touches outside do not close it, so only the two buttons dismiss it.
            dialog.setCanceledOnTouchOutside(false)

            dialogBinding.linkData.text = lastCopiedText
            dialogBinding.textSetCancel.setOnClickListener { dialog.dismiss() }
            dialogBinding.clickSearch.setOnClickListener {
                dialog.dismiss()
                if (ThemeUtils.isNetworkAvailable(mContext)) {
                    openUrlInBrowser(lastCopiedText)
                } else {
                    ThemeUtils.showLayoutDialog(mContext,com.example.resources.R.layout.remote_dialog)
                }
            }
        }
    }


    /**
     * Either of the two request codes with RESULT_OK restarts the app; any other result is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (
            requestCode == 10000 && resultCode == Activity.RESULT_OK
        ) {
            restartApp(this)
        } else if (
            requestCode == 20000 && resultCode == Activity.RESULT_OK
        ) {
            restartApp(this)
        }

    }
    /**
     * Without a network only the remote layout dialog is shown; otherwise the cached game URL is
     * read on the IO dispatcher and opened.
     */
    fun openGame(){

    lifecycleScope.launch {

        if (!ThemeUtils.isNetworkAvailable(this@RocksDownloaderMainScreen)) {
            ThemeUtils.showLayoutDialog(
                this@RocksDownloaderMainScreen,
                com.example.resources.R.layout.remote_dialog
            )
        } else {

            AnalyticsHelper.logEventWithParam(
                this@RocksDownloaderMainScreen, "game_action", "from", "downloader", false
            )



            val cachedUrlData = withContext(Dispatchers.IO) {
                Cache.getGameUrl(this@RocksDownloaderMainScreen)
            }

            val url = cachedUrlData?.url

            try {
                // A value of "Y" in any case opens a custom tab; anything else, including no
                // cached data, where the null-safe equals is false, starts GameWebViewActivity
                // with the url extra.
                if (cachedUrlData?.openInCustomTab
                        .equals("Y", ignoreCase = true)
                ) {
                    val builder = CustomTabsIntent.Builder()
                    val customTabsIntent = builder.build()
                    customTabsIntent.launchUrl(this@RocksDownloaderMainScreen, Uri.parse(url))
                } else {
                    val intent = Intent(
                        this@RocksDownloaderMainScreen, GameWebViewActivity::class.java
                    )
                    intent.putExtra("url", url)
                    startActivity(intent)
                }

            } catch (e: Exception) {
            }
        }
    }
    }

    /**
     * The history list replaces the home fragment and goes on the back stack, so Back returns
     * home; fromSearch travels in the fragment arguments.
     */
    fun openHistoryViewAllFragment(fromSearch: Boolean = false) {
        runCatching {
            val historyFragment = HistoryViewAllFragment().apply {
                fragmentListener = this@RocksDownloaderMainScreen
                mBannerListener = this@RocksDownloaderMainScreen

                val args = Bundle()
                args.putBoolean("fromSearch", fromSearch)
                arguments = args
            }

            supportFragmentManager.beginTransaction()
                .replace(R.id.video_home_page, historyFragment)
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Same swap for the downloads list; the banner is hidden after the commit, and onBackPressed
     * restores it when the list is left.
     */
    private fun openRecentViewAll(showProgress: Boolean = false) {
        runCatching {
            val downloadsFragment = DownloadsViewAllFragment().apply {
                mBannerListener = this@RocksDownloaderMainScreen

                val args = Bundle()
                args.putBoolean("SHOW_PROGRESS", showProgress)
                arguments = args
            }

            supportFragmentManager.beginTransaction()
                .replace(R.id.video_home_page, downloadsFragment)
                .addToBackStack(null)
                .commit()
            hideAd()
        }
    }


    /**
     * Listener callbacks from the view-all fragments that pass banner visibility on to the base
     * class.
     */
    override fun showBanner() {
        resumeAndShowAd()
    }

    override fun hideBanner() {
        hideAd()
    }

    /**
     * Builds a new sheet on each call, fills in the saved counts, wires each tile to open the
     * status saver with its label and app type, then shows the sheet and starts its ad.
     */
    override fun showStatusSaverBottomSheet() {
        statusBottomSheetView =
            StatusSaverBottomSheetVideoDownloaderBinding.inflate(
                layoutInflater,
            )

        // The behavior is set to expanded with collapse skipped, so the sheet opens at full height
        // and a drag closes it rather than leaving it half shown.
        bottomStatusDialog = BottomSheetDialog(
            this,
            com.example.resources.R.style.BottomSheetDialogTheme
        )
        bottomStatusDialog?.behavior?.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
        }

        bottomStatusDialog?.setContentView(statusBottomSheetView!!.root)



        statusBottomSheetView?.waVideos?.setOnClickListener {
            AnalyticsHelper.logEventWithParam(
                this,
                "BTN_Status_Saver",
                "action",
                "vd_wa_videos",
                false
            )
            // The first argument is the label passed as STATUS_TYPE_EXTRA, and the second is
            // passed unchanged as TYPE_WA_OR_TELEGRAM_EXTRA.
            launchStatusSaver("Whatsapp Videos", 901)
        }

        setSavedStatusCount()

        setBusinessSavedStatusCount()

        statusBottomSheetView?.waPhotos?.setOnClickListener {
            AnalyticsHelper.logEventWithParam(
                this,
                "BTN_Status_Saver",
                "action",
                "vd_wa_photos",
                false
            )
            launchStatusSaver("Whatsapp Photos", 901)
        }

        statusBottomSheetView?.waSavedStatus?.setOnClickListener {
            AnalyticsHelper.logEventWithParam(
                this,
                "BTN_Status_Saver",
                "action",
                "vd_wa_saved_status",
                false
            )
            launchStatusSaver("Saved Status", 901)
        }
        statusBottomSheetView?.tgSavedStatus?.setOnClickListener {
            AnalyticsHelper.logEventWithParam(
                this,
                "BTN_Status_Saver",
                "action",
                "vd_wa_saved_status",
                false
            )
            launchStatusSaver("Saved Status", 902)
        }
        statusBottomSheetView?.imgClose?.setOnClickListener {
            bottomStatusDialog?.dismiss()
        }

        statusBottomSheetView?.tgVideo?.setOnClickListener {
            AnalyticsHelper.logEventWithParam(
                this,
                "BTN_Status_Saver",
                "action",
                "vd_tg_videos",
                false
            )
            launchStatusSaver("Whatsapp Videos", 902)
        }

        statusBottomSheetView?.tgPhoto?.setOnClickListener {
            AnalyticsHelper.logEventWithParam(
                this,
                "BTN_Status_Saver",
                "action",
                "vd_tg_photos",
                false
            )
            launchStatusSaver("Whatsapp Photos", 902)
        }

        // The show is skipped while finishing; the ad load still runs and writes into the unshown
        // sheet's binding.
        if (!isFinishing) {
            bottomStatusDialog?.show()
        }
        loadStatusSaverAd()
    }

    /**
     * Only runs when ads are enabled and the user is neither premium nor ad-free. The cached
     * native ad fills the slot at once, then a fresh one is requested, and when it loads it
     * replaces the cache and repopulates the same view.
     */
    private fun loadStatusSaverAd() {

        lifecycleScope.launch {

            val adEnabled = withContext(Dispatchers.IO) {
                checkStatusSaverAdEnabled()
            }

            if (!adEnabled) {
                return@launch
            }

            runCatching {

                val adView = layoutInflater.inflate(
                    R.layout.status_saver_btm_sheet_native_ad_vd,
                    null
                ) as android.widget.LinearLayout



                // Showing the cached ad first keeps the slot from staying empty while the new
                // request is in flight.
                val cachedAd = AdCacheManager.getInstance().nativeAd

                if (cachedAd != null) {

                    adView.findViewById<NativeAdView>(R.id.ad_status_saver)?.let {
                        populateUnifiedNativeAdStatusSaver(cachedAd, it)
                    }

                    (adView.parent as? ViewGroup)?.removeView(adView)
                    statusBottomSheetView?.nativeAdStatusSaverBtm?.removeAllViews()
                    statusBottomSheetView?.nativeAdStatusSaverBtm?.addView(adView)
                    statusBottomSheetView?.nativeAdStatusSaverBtm?.visibility = View.VISIBLE
                }

                // On success the cache is updated on the callback thread, and the views are
                // changed only inside runOnUiThreadSafe; failures leave the cached ad in place.
                loadNativeAd(
                    AdConfig.getNativeInSessionAdId(),
                    onNativeAdLoaded = { freshAd ->

                        AdCacheManager.getInstance().nativeAd = freshAd

                        runOnUiThreadSafe {

                            runCatching {
                                populateUnifiedNativeAdStatusSaver(
                                    freshAd,
                                    adView.findViewById(R.id.ad_status_saver)
                                )
                                (adView.parent as? ViewGroup)?.removeView(adView)
                                statusBottomSheetView?.nativeAdStatusSaverBtm?.removeAllViews()
                                statusBottomSheetView?.nativeAdStatusSaverBtm?.addView(adView)
                                statusBottomSheetView?.nativeAdStatusSaverBtm?.visibility = View.VISIBLE
                            }
                        }
                    },
                    onAdFailedToLoad = {

                    }
                )
            }
        }
    }

    /**
     * The status saver is reached by an implicit action and started through
     * whatsappStatusLauncher, so the counts refresh when it returns.
     */
    private fun launchStatusSaver(statusType: String, statusAppType: Int) {
        val intent = Intent("ACTION_FILE_MANAGER_MAIN_SCREEN")
        intent.putExtra("FROM_VIDEO_DOWNLOADER_STATUS_SAVER_EXTRA", true)
        intent.putExtra("TYPE_WA_OR_TELEGRAM_EXTRA", statusAppType)
        intent.putExtra("STATUS_TYPE_EXTRA", statusType)
        // The launcher's callback recounts both status folders after the screen closes.
        whatsappStatusLauncher.launch(intent)
    }

    /**
     * Ad-free means either premium or the remote ad-free flag; the same rule clears cookies in
     * onCreate.
     */
    private fun checkPremiumOrRemote() = PremiumChecker.isPremium() || RemoteConfigUtils.isAdFree(this)

    /**
     * Status-sheet ads need the remote ads switch on and the user not ad-free; refreshAd uses the
     * same rule.
     */
    private fun checkStatusSaverAdEnabled() = RemoteConfigUtils.isAdsEnabled(this) && !checkPremiumOrRemote()

    private fun checkAdEnabledForRefresh() = checkStatusSaverAdEnabled()

    /** The last copied link already offered, kept across launches. */
    private fun resolveCopiedText(): String = PreferenceStore.getString(this, "last_copied_url").orEmpty()

    /**
     * Saving the handled link lets resolveCopiedText skip it after a restart.
     */
    private fun recordCopiedUrl(text: String?) = PreferenceStore.putString(this, "last_copied_url", text)

    /**
     * An inner class, so it can reach this activity's lifecycleScope and fragment manager; a
     * download-finished broadcast reloads recent downloads only when the home fragment is shown.
     */
    inner class DownloadFinishReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            lifecycleScope.launch {
                val homePage = supportFragmentManager.findFragmentById(R.id.video_home_page)
                if (homePage is NewHomePageFragment) {
                    homePage.refreshRecentDownloads()
                }
            }
        }
    }

    //== [BusinessSavedStatus] ==>>
    private fun setBusinessSavedStatusCount() {
        // Counts files that pass MediaFileFilter in the business status folder; a folder that is
        // missing or cannot be read returns null and counts as 0, and three matching files give "3
        // Saved".
        CoroutineScope(Dispatchers.IO).launch {
            val files = File(ThemeUtils.getBusinessStatusFolderPath(this@RocksDownloaderMainScreen))
                .listFiles(MediaFileFilter())
            businessStatusCount = files?.size ?: 0

            // Label writes switch to the main dispatcher; if the sheet was never built the count
            // is only stored.
            CoroutineScope(Dispatchers.Main).launch {
                statusBottomSheetView?.apply {
                    waSavedStatus.text = "$businessStatusCount Saved"
                }
            }
        }
    }

    //== [SavedStatus] ==>>
    private fun setSavedStatusCount() {
        // Counts the other status folder the same way and writes the one number to all four tile
        // labels.
        CoroutineScope(Dispatchers.IO).launch {
            val files = File(ThemeUtils.getStatusFolderPath(this@RocksDownloaderMainScreen))
                .listFiles(MediaFileFilter())
            statusCount = files?.size ?: 0

            CoroutineScope(Dispatchers.Main).launch {
                statusBottomSheetView?.apply {
                    tgPhoto.text = "$statusCount Saved"
                    tgVideo.text = "$statusCount Saved"
                    waPhotos.text = "$statusCount Saved"
                    waVideos.text = "$statusCount Saved"
                }
            }
        }
    }

    /**
     * Fills a caller-supplied container: the cached ad is shown at once, and after a 500 ms pause
     * a fresh ad is requested and swapped into the same view.
     */
    fun refreshAd(showVideo: Boolean, adContainer: FrameLayout) {
        lifecycleScope.launch {
            runCatching {

                // Check if ad is enabled
                val isEnabled = withContext(Dispatchers.IO) {
                    checkAdEnabledForRefresh()
                }
                // Leaves the whole coroutine when ads are off, so nothing is inflated.
                if (!isEnabled) return@launch

                val adView = layoutInflater.inflate(com.example.resources.R.layout.ad_unified_fullnew,
                    null
                ) as NativeAdView

                // Show cached ad initially
                val cachedAd = AdCacheManager.getInstance().nativeAd
                if (cachedAd != null) {
                    RemoteConfigUtils.populateNativeAdView(cachedAd, adView)

                    adContainer.removeAllViews()
                    adContainer.addView(adView)
                    adContainer.visibility = View.VISIBLE
                }

                // Short delay before loading a new ad
                delay(500)

                // Load new ad
                loadNativeAd(
                    AdConfig.getNativeInSessionAdId(),
                    onNativeAdLoaded = { nativeAd ->
                        runOnUiThreadSafe {
                            // Cache update and view changes both run on the UI thread here, unlike
                            // loadStatusSaverAd, where the cache is written on the callback
                            // thread.
                            AdCacheManager.getInstance().nativeAd = nativeAd

                            RemoteConfigUtils.populateNativeAdView(nativeAd, adView)

                            adContainer.removeAllViews()
                            adContainer.addView(adView)
                            adContainer.visibility = View.VISIBLE
                        }
                    },
                    onAdFailedToLoad = {
                    }
                )
            }.onFailure {
            }
        }
    }


    /**
     * Binds headline, optional body and AdChoices, call-to-action and icon views. A missing
     * call-to-action hides its button but keeps the space, while a missing icon collapses; the ad
     * is registered only when non-null, and any error is swallowed.
     */
    private fun populateUnifiedNativeAdStatusSaver(
        nativeAd: com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd?,
        adView: com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
    ) {
        runCatching {
            // MediaView for video/image
            val mediaView: com.google.android.libraries.ads.mobile.sdk.nativead.MediaView? =
                adView.findViewById(R.id.ad_media_vd)

            // Set headline view
            adView.headlineView = adView.findViewById(R.id.ad_headline_vd)

            // Optional AdChoices view
            val adChoicesView: com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView? =
                adView.findViewById(R.id.native_ad_choices)
            if (adChoicesView != null) {
                adView.adChoicesView = adChoicesView
            }

            // Set body view
            val bodyView: android.widget.TextView? = adView.findViewById(R.id.ad_body)
            if (bodyView != null) {
                adView.bodyView = bodyView
                bodyView.text = nativeAd?.body
            }

            // Set call-to-action view
            adView.callToActionView = adView.findViewById(R.id.ad_call_to_action_vd)

            // Set icon view
            adView.iconView = adView.findViewById(R.id.ad_app_icon_vd)

            // Update UI with ad content
            (adView.headlineView as? android.widget.TextView)?.text = nativeAd?.headline

            if (nativeAd?.callToAction == null) {
                adView.callToActionView?.visibility = android.view.View.INVISIBLE
            } else {
                adView.callToActionView?.visibility = android.view.View.VISIBLE
                (adView.callToActionView as? android.widget.TextView)?.text = nativeAd.callToAction
            }

            if (nativeAd?.icon == null) {
                adView.iconView?.visibility = android.view.View.GONE
            } else {
                (adView.iconView as? android.widget.ImageView)?.setImageDrawable(
                    nativeAd.icon?.drawable
                )
                adView.iconView?.visibility = android.view.View.VISIBLE
            }

            // Register the native ad with the adView and media view
            if (nativeAd != null) {
                adView.registerNativeAd(nativeAd, mediaView)
            }
        }
    }

    /**
     * Does nothing if the activity is no longer alive. Otherwise it drops every cached
     * interstitial and native ad so none from before the restart is reused, preloads interstitials
     * again, and relaunches the main screen in a new task.
     */
    private fun restartApp(activity: AppCompatActivity) {
        if (ThemeUtils.isActivityAlive(activity)) {

            InterstitialManager.getOrCreateInstance().interstitialAd = null
            NativeAdProvider.getNativeAdHolder().nativeAd = null
            AdCacheManager.getInstance().nativeAd = null
            NativeAdManager.getOrCreateInstance().nativeAd = null
            InterstitialAdPreloadedSnippets.preloadAds()
            // finishAffinity closes this task's activities first, and the clear-task flag makes
            // the new start the only one in a fresh task.
            finishAffinity()
            val intent = Intent("ACTION_FILE_MANAGER_MAIN_SCREEN")

            // Restart without showing onboarding again
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
            // Passed as the string "true", not a boolean, so the receiver has to read it as a
            // string.
            intent.putExtra("hide_onboarding", "true")

            startActivity(intent)
        }
    }
}
