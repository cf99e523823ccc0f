/*
 * Runs an in-app web browser with several tabs, a history drawer, find-in-page, bookmarks,
 * screenshots, a downloads screen and a status-saver sheet. Each tab exists twice: as a row in
 * BrowserTabsDatabase and as an entry in browserLists, and selectedPosition indexes the entry on
 * screen. One BrowserFragment shows every tab. addTab and changeCurrentUrl swap the url it loads
 * rather than creating a fragment per tab. Other screens such as the tab manager, bookmarks,
 * downloads, screenshot and ad are added over it in R.id.video_tab_frames on the back stack, and
 * onBackPressed picks its behaviour from whichever fragment is on top. A broadcast receiver,
 * registered between onStart and onStop, keeps a shared download counter and the download bar in
 * step.
 */
package com.velvatra.videodownloader

import ads.AdCacheManager
import android.annotation.SuppressLint
import android.app.Dialog
import android.app.SearchManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.resources.AdConfig
import com.example.resources.AdDisplayController
import com.example.resources.GameWebViewActivity
import com.example.resources.InterstitialAdPreloadedSnippets
import com.example.resources.InterstitialManager
import com.example.resources.NativeAdManager
import com.example.resources.NativeAdProvider
import com.example.resources.R as ResourcesR
import com.example.resources.RemoteConfigUtils
import com.example.resources.ThemeUtils
import com.example.resources.setupSystemBars
import com.velvatra.videodownloader.adapters.VideoStreamingSitesList
import com.velvatra.videodownloader.databinding.DownloaderContainerLayoutBinding
import com.velvatra.videodownloader.databinding.StatusSaverBottomSheetVideoDownloaderBinding
import com.velvatra.videodownloader.datamodel.VisitedPage
import com.velvatra.videodownloader.engine.connectReloadUrl
import com.velvatra.videodownloader.fragments.BrowserFragment
import com.velvatra.videodownloader.fragments.DownloadsFragment
import com.velvatra.videodownloader.listeners.BrowserActivityFragmentListener
import com.velvatra.videodownloader.listeners.MainFragmentInteractionListener
import com.velvatra.videodownloader.listeners.WindowAdapterListener
import com.velvatra.videodownloader.utils.AddBookmarkDialog
import com.velvatra.videodownloader.utils.DownloadQueuesNew
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.next.gen.sdk.loadNativeAd
import com.zenlalin.core_pulgin.payment.in_app_purchase.presentation.IapBillingActivity
import app.docs.hide
import androidx.core.view.isVisible
import app.docs.show
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity
import app.data.AnalyticsHelper
import common.ReceiverRegistration
import common.MediaFileFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import premium.PremiumChecker
import java.io.File

class BrowserActivity : BaseParentActivityVideoDownloader(),
    BrowserActivityFragmentListener, WindowAdapterListener,
    VideoStreamingSitesList.ItemClickListener,
    MainFragmentInteractionListener {

    /**
     * Inflated on first access, which is the setContentView call in onCreate. Every view in this
     * activity is reached through this one binding afterwards.
     */
    val binding: DownloaderContainerLayoutBinding by lazy {
        DownloaderContainerLayoutBinding.inflate(layoutInflater)
    }
    /**
     * -1 means no tab is selected yet. addTab and addTabWithoutViews count it up by one per
     * appended tab, so the first tab added to an empty list lands at index 0.
     */
    private var selectedPosition = -1
    /**
     * The in-memory tab list, kept parallel to the database rows. It is replaced wholesale by
     * loadBrowserManagerFragment and onWindowClosed with the list the tab manager hands back.
     */
    var browserLists: ArrayList<BrowserTabEntity> = ArrayList()
    /**
     * Set from the TAB_CLICK extra. It marks a launch that opens straight into the tab manager,
     * and is cleared once a tab is chosen or a new window is opened.
     */
    private var isForTab = false

    /**
     * Set by onWindowClosed when the selected tab is the one removed. onBackPressed then reloads
     * whatever tab selectedPosition now points at when leaving the tab manager.
     */
    var onCurrentTabClosed = false
    /**
     * Created once by addTab and reused for every tab afterwards. Code that navigates calls it
     * through ?. so nothing happens before it exists.
     */
    var browserFragment: BrowserFragment? = null
    private var browserManager: BrowserManager? = null
    /**
     * True once the activity was opened by a link or shared text. The home button then opens
     * RocksDownloaderMainScreen instead of only finishing.
     */
    var isFromDeepLink = false
    var url: String = ""
    var type: String = ""
    /**
     * Taken from the intent data, or from EXTRA_TEXT of a send or send-multiple action. When
     * non-null it wins over url as the first tab to open.
     */
    private var deepLinkUrl: String? = null
    var receiver: DownloadFinishReceiver? = null

    var screenshotFragment: Screenshot? = null

    var historySQLite: HistorySQLite? = null
    /**
     * Filled by loadHistory on an IO thread and shared with the history adapter and its delete
     * listener, which both edit this same list.
     */
    var visitedPages: MutableList<VisitedPage?>? = null
    private var visitedPagesAdapter: VisitedPagesAdapter? = null
    /**
     * Gates find-in-page queries. Only query events while the search view is expanded reach
     * findAllMatches.
     */
    private var isSearchOpen = true
    /**
     * Last count of saved media files found by setSavedStatusCount. It keeps its old value when
     * the folder cannot be listed.
     */
    var statusCount: Int = 0
    var businessStatusCount: Int = 0
    var statusBottomSheetView: StatusSaverBottomSheetVideoDownloaderBinding? = null
    var exitDialog: Dialog? = null

    /**
     * Registered as a property initializer, so registration happens while the activity is
     * constructed, before it is started, as the result API requires. A result code of 56 carries
     * the chosen url in the returned intent's data.
     */
    private val launcherHistoryLoadActivity: ActivityResultLauncher<Intent> =
        registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == 56) {
                // The picked url loads in the current tab. A missing data uri becomes an empty
                // string.
                if (browserFragment != null) {
                    val intent = result.data
                    val url = intent?.data?.toString() ?: ""
                    browserFragment?.loadUrlFromTab(url, null)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // toString on a missing extra yields the four-letter text "null" rather than a Kotlin
        // null. So url is never null here, and the same holds for type.
        url = intent.extras?.getString("URL_EXTRA").toString()
        type = intent.extras?.getString("TYPE_EXTRA").toString()
        deepLinkUrl = intent?.data?.toString()

        // Shared text replaces the data uri as the link to open. An ACTION_SEND intent carrying
        // EXTRA_TEXT therefore opens that text even if data was set.
        intent?.action?.let { act ->
            if ((
                        act == Intent.ACTION_SEND ||
                                act == Intent.ACTION_SEND_MULTIPLE
                        ) && intent.hasExtra(Intent.EXTRA_TEXT)
            ) {
                deepLinkUrl = intent?.getStringExtra(Intent.EXTRA_TEXT)
            }
        }

        // The intent fields above are plain field writes. No view or fragment is touched until
        // after super.onCreate and setContentView.
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        historySQLite = HistorySQLite(this)
        // A tab-click launch hides the history button and bottom bar, then loads the stored tabs
        // on an IO thread before any fragment is shown.
        isForTab = intent.getBooleanExtra("TAB_CLICK", false)

        binding.llBottom?.show()
        binding.imgShowHistory?.show()
        if (isForTab) {
            binding.imgShowHistory?.hide()
            binding.llBottom?.hide()
            onCurrentTabClosed = false
            var windowList: ArrayList<BrowserTabEntity> = ArrayList()
            // Reads every stored tab row off the main thread. Fragment and list work resumes on
            // Main through withContext, since fragment transactions must run there.
            lifecycleScope.launch(Dispatchers.IO) {
                val browserTabsDatabase: BrowserTabsDatabase =
                    BrowserTabsDatabase.getInstance(this@BrowserActivity)
                val browserDao = browserTabsDatabase.browserTabsDao()
                val tabs = browserDao.getAllTabData()
                if (!tabs.isEmpty()) {
                    windowList = tabs
                }

                withContext(Dispatchers.Main) {
                    browserLists = windowList
                    if (browserLists.size > 0) {
                        // -1 is handed to BrowserManager as TAB_POSITION_EXTRA. selectedPosition then
                        // points at the last stored tab, and addTab counts it up by one when it
                        // appends its tab.
                        val bundle = Bundle()
                        bundle.putInt("TAB_POSITION_EXTRA", -1)
                        selectedPosition = browserLists.size - 1
                        browserManager = BrowserManager()
                        browserManager!!.arguments = bundle
                        browserManager!!.setWindowTabListener(this@BrowserActivity)
                        browserManager!!.setWindows(browserLists)
                        this@BrowserActivity.supportFragmentManager.beginTransaction()
                            .add(R.id.video_tab_frames, browserManager!!).addToBackStack(null)
                            .commit()
                        // Adds the tab for the intent url on top of the restored tabs. addTab's UI
                        // step then checks which fragment sits on top of the container and acts on
                        // that.
                        addTab(url)
                    } else {
                        // With no stored tabs the tab manager is skipped and the url opens
                        // directly as the first tab.
                        addTab(url)
                    }
                }
            }
        } else {
            // A normal launch opens one tab. The deep link or shared text is used when present,
            // otherwise the URL_EXTRA value.
            if (deepLinkUrl != null) {
                isFromDeepLink = true
                addTab(deepLinkUrl)
                AnalyticsHelper.logEventWithParam(this, "Videodownloader", "coming_from", "deeplink", false)
            } else {
                addTab(url)
            }
        }

        // Any Throwable thrown while wiring the views is swallowed. Listeners after the point of
        // failure in setListeners stay unset.
        try {
            setListeners()
            loadRecommendedLinkAdapter()
        } catch (ignored: Throwable) {
        }

        // Posted to the decor view, so it runs on a later main-loop pass, after onCreate has
        // returned and the content view is in place.
        window.decorView.post {
            setupSystemBars(this, null)
        }
    }

    /**
     * A fresh receiver is created on each start. It only hears DOWNLOAD_FINISH_ACTION broadcasts
     * while the activity is between onStart and onStop.
     */
    override fun onStart() {
        super.onStart()
        try {
            receiver = DownloadFinishReceiver()
            val intentFilter = IntentFilter()
            intentFilter.addAction("DOWNLOAD_FINISH_ACTION")
            ReceiverRegistration.registerReceiverCompat(this, receiver!!, intentFilter)
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Pairs with onStart. Errors from unregistering, such as a receiver that never registered, are
     * ignored.
     */
    override fun onStop() {
        super.onStop()
        try {
            if (receiver != null) {
                unregisterReceiver(receiver)
            }
        } catch (ignored: Throwable) {

        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Back handling depends on which fragment is on top of the tab container. Some branches return
     * early, and the rest fall through to the framework back step at the end, which pops the top
     * fragment or finishes.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // Leaving the tab manager shows the bottom bar again. With no tabs left the activity
        // finishes; otherwise the framework step below pops the manager.
        if (supportFragmentManager.findFragmentById(R.id.video_tab_frames) is BrowserManager) {
            binding.llBottom?.show()
            if (browserLists.size == 0) {
                finish() // Ensure activity finishes when tabs become empty
            } else {
                // The selected tab was closed, so the tab selectedPosition was moved to is loaded
                // before the manager is popped.
                if (onCurrentTabClosed) {
                    changeCurrentUrl(
                        browserLists[selectedPosition].url,
                        browserLists[selectedPosition].id
                    )
                }
            }
        } else if (supportFragmentManager.findFragmentById(R.id.video_tab_frames) is NativeAdFragment) {

            // The ad fragment is popped with no change to the bars.
            super.onBackPressed()
            return
        } else if (supportFragmentManager.findFragmentById(R.id.video_tab_frames) is Bookmarks ||
            supportFragmentManager.findFragmentById(R.id.video_tab_frames) is DownloadsFragment
        ) {

            // Bookmarks and downloads were shown over a hidden browser view, so it is made visible
            // again before the pop.
            binding.llBottom?.show()
            unhideCurrentWindow()
        } else if (supportFragmentManager.findFragmentById(R.id.video_tab_frames) is Screenshot) {

            binding.llBottom?.show()
        } else if (supportFragmentManager.findFragmentById(R.id.video_tab_frames) is BrowserFragment) {
            // Inside the browser, back first closes the history drawer, then the options panel.
            // Only after both are closed does it reach page navigation.
            if (binding.drawerLayout.isDrawerOpen(binding.historyNav)) {
                binding.drawerLayout.closeDrawer(GravityCompat.END)
                return
            } else if (binding.rlMoreOptions?.isVisible == true) {
                binding.rlMoreOptions?.hide()
                binding.actionMoreOptions?.show()
                binding.hideMoreOptions?.hide()
                binding.imgShowHistory?.show()
                return
            } else {
                // setPageRightButtonState is passed so the forward icon can be updated. When
                // goBackPage returns false the press ends here; when it returns true an exit
                // confirmation dialog is shown.
                if (!(supportFragmentManager.findFragmentById(R.id.video_tab_frames) as BrowserFragment)
                        .goBackPage(setPageRightButtonState)
                ) {
                    return
                } else {
                    val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
                    val view = LayoutInflater.from(this)
                        .inflate(R.layout.exit_dialog, null)
                    builder.setView(view)
                    exitDialog = builder.create()
                    val cancelTv = view.findViewById<TextView>(R.id.tv_wait)
                    val okTv = view.findViewById<TextView>(R.id.tv_exit)
                    cancelTv?.setOnClickListener { exitDialog?.dismiss() }
                    okTv?.setOnClickListener {
                        exitDialog?.dismiss()
                        // Calls the framework back step directly, skipping this override, so
                        // confirming exit cannot open the dialog a second time.
                        lifecycleScope.launch {
                            super@BrowserActivity.onBackPressed()
                        }
                    }
                    exitDialog = builder.show()
                    return
                }
            }
        }

        // Reached by the tab manager, bookmarks, downloads and screenshot branches, and by any
        // fragment not matched above.
        binding.imgShowHistory?.show()
        super.onBackPressed()

    }

    /**
     * Inserts a new tab row, then finds its id by scanning every stored row for a url containing
     * the requested one. It then appends the tab in memory and shows it on the main thread.
     */
    private fun addTab(url: String?) {
        val browserTabEntity = BrowserTabEntity(url)
        lifecycleScope.launch {
            var tabId = 0
            withContext(Dispatchers.IO) {
                val browserTabsDatabase: BrowserTabsDatabase =
                    BrowserTabsDatabase.getInstance(this@BrowserActivity)
                val browserDao = browserTabsDatabase.browserTabsDao()
                browserDao.insertWindow(browserTabEntity)
                val tabs = browserDao.getAllTabData()
                if (!tabs.isEmpty()) {
                    for (i in tabs.indices) {
                        if (url != null && tabs[i].url?.contains(url) == true) {
                            tabId = tabs[i].id
                        }
                    }
                }

                // The in-memory list and selectedPosition are updated on the main thread, at the
                // start of the UI work posted below. So the new tab is always the one
                // selectedPosition counts up to.
                val mNewTabEntity = BrowserTabEntity(url = url, id = tabId)
                runOnUiThread {
                    browserLists.add(mNewTabEntity)
                    selectedPosition++
                    if (supportFragmentManager.findFragmentById(R.id.video_tab_frames) is BrowserManager) {
                        binding.llBottom?.show()
                        browserManager = supportFragmentManager.findFragmentById(R.id.video_tab_frames) as BrowserManager?
                        browserManager?.setWindows(browserLists)
                        // The tab manager is popped so the browser shows, and the new tab's url is
                        // loaded into the single browser fragment.
                        supportFragmentManager.popBackStack()
                        changeCurrentUrl(url, tabId)
                    } else if (supportFragmentManager.findFragmentById(R.id.video_tab_frames) is Bookmarks ||
                        supportFragmentManager.findFragmentById(R.id.video_tab_frames) is DownloadsFragment
                    ) {
                        // Bookmarks or downloads on top: the browser view is unhidden and
                        // navigates, but that fragment stays on the back stack.
                        binding.llBottom?.show()
                        unhideCurrentWindow()
                        changeCurrentUrl(url, tabId)
                    } else {
                        // The first call creates the browser fragment with the new tab's id and
                        // index. Later calls reuse it and only change the url it loads.
                        if (browserFragment == null) {
                            browserFragment = BrowserFragment.newInstance(
                                this@BrowserActivity,
                                tabId,
                                url,
                                selectedPosition
                            ).apply {
                                setBrowserFragmentInteractionListener(this@BrowserActivity)
                            }
                            supportFragmentManager.beginTransaction()
                                .add(R.id.video_tab_frames, browserFragment!!).commit()
                        } else {
                            browserFragment!!.loadUrlFromTab(url, tabId)
                        }
                    }
                    // A freshly opened tab has no forward history, so the forward icon is set to
                    // its disabled drawable.
                    setPageRightButtonState(false)
                }
            }
        }
    }

    /**
     * Same row insert and id lookup as addTab, but it only appends to browserLists and counts up
     * selectedPosition. No fragment, navigation or bar changes. The append runs after withContext
     * returns, on the lifecycle scope's main dispatcher.
     */
    private fun addTabWithoutViews(url: String?) {
        val browserTabEntity = BrowserTabEntity(url)
        lifecycleScope.launch {
            var tabId = 0
            withContext(Dispatchers.IO) {
                val browserTabsDatabase: BrowserTabsDatabase =
                    BrowserTabsDatabase.getInstance(this@BrowserActivity)
                val browserDao = browserTabsDatabase.browserTabsDao()
                browserDao.insertWindow(browserTabEntity)
                val tabs = browserDao.getAllTabData()
                if (!tabs.isEmpty()) {
                    for (i in tabs.indices) {
                        if (url != null && tabs[i].url?.contains(url) == true) {
                            tabId = tabs[i].id
                        }
                    }
                }
            }
            browserLists.add(BrowserTabEntity(url = url, id = tabId))
            selectedPosition++
        }
    }

    /**
     * Removes the row by id on an IO thread. The caller does not wait for it, so the in-memory
     * list may change before the row is gone.
     */
    private fun deleteTab(id: Int) {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val browserTabsDatabase: BrowserTabsDatabase =
                    BrowserTabsDatabase.getInstance(this@BrowserActivity)
                val browserDao = browserTabsDatabase.browserTabsDao()
                browserDao.deleteBrowserTabDatabase(id)
            }
        }
    }

    /**
     * This is a no-op unless selectedPosition indexes browserLists and the url is non-empty. It
     * stores the url on the selected entry and in the address bar, then navigates.
     */
    private fun changeCurrentUrl(currentUrl: String?, id: Int?) {
        if ((
                    selectedPosition < browserLists.size && selectedPosition >= 0) && !TextUtils.isEmpty(
                currentUrl
            )
        ) {
            browserLists[selectedPosition].url = currentUrl
            binding.editTextAddressBar?.setText(currentUrl)
            browserFragment?.loadUrlFromTab(currentUrl, id)
            // Closes the keyboard and search row after navigating, so the page is not covered.
            hideAddressBar()
        }
    }

    /**
     * Fills the horizontal quick-jump strip of streaming sites. This activity receives its item
     * clicks as VideoStreamingSitesList.ItemClickListener.
     */
    private fun loadRecommendedLinkAdapter() {
        binding.rvQuickJumps?.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvQuickJumps?.adapter = VideoStreamingSitesList(
            this, this,
            true, this
        )
    }

    /**
     * Hides the browser view and bars, then adds the downloads screen on the back stack. Back from
     * it takes the bookmarks/downloads branch in onBackPressed, which unhides the browser.
     */
    private fun onDownloadsClicked() {
        lifecycleScope.launch {
            hideCurrentWindow()
            binding.llBottom?.hide()
            binding.imgShowHistory?.hide()
            val downloadQueuesNew = DownloadQueuesNew.load(
                applicationContext
            )
            // The flag handed to DownloadsFragment is true exactly when the saved download queue
            // has at least one entry.
            var isForPdf = false
            if (downloadQueuesNew.list.size > 0) {
                isForPdf = true
            }
            supportFragmentManager.beginTransaction().add(
                R.id.video_tab_frames,
                DownloadsFragment.getInstance(
                    isForPdf
                )
            ).addToBackStack(
                null
            ).commit()
        }
    }

    /**
     * Listener callbacks with empty bodies. This activity takes no action for them.
     */
    override fun tabClicked() {
    }

    override fun bookmarksClicked() {
    }

    override fun optionsClicked() {
    }

    /**
     * Reloads history from the database on IO, then builds or refreshes the drawer adapter on the
     * main thread. It is called when the drawer opens, from the history button, and after
     * clearing.
     */
    fun loadHistory() {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                visitedPages = historySQLite?.getAllHistory()
            }

            // Needs historySQLite set, which onCreate does, and a list from getAllHistory. A null
            // result makes this !! throw inside the coroutine.
            val size = visitedPages?.size!!
            if (size > 0) {
                if (visitedPagesAdapter == null) {
                    visitedPagesAdapter = VisitedPagesAdapter(
                        visitedPages, this@BrowserActivity,
                        historySQLite!!, false, this@BrowserActivity,
                    )
                    binding.rvHistory?.adapter = visitedPagesAdapter
                } else {
                    binding.rvHistory?.recycledViewPool?.clear()
                    visitedPagesAdapter?.updateList(visitedPages)
                }

                visitedPagesAdapter?.setABTestingFlag(true)
                // A position equal to the list size clears all history. Any other position deletes
                // that one entry. With 5 pages, position 5 wipes everything; position 2 deletes
                // the third entry's link from the database and the list.
                visitedPagesAdapter?.setDeleteListener { position: Int ->
                    if (position == visitedPages?.size) {
                        historySQLite?.deleteHistory()
                    } else {
                        visitedPages?.let { visitedPages ->
                            val url: String? =
                                visitedPages.get(position)?.link
                            historySQLite?.deleteHistory(url)
                            visitedPages.removeAt(position)
                            visitedPagesAdapter?.updateList(visitedPages)
                        }
                    }
                }
            } else {
                // With no history, an existing adapter is given the empty list so old rows vanish.
                // If the adapter was never created, nothing is shown.
                visitedPagesAdapter?.updateList(visitedPages)
            }
        }
    }

    /**
     * Opens the tab manager over the browser. The bottom bar is hidden until back is pressed from
     * the manager.
     */
    private fun loadBrowserManagerFragment() {
        binding.llBottom?.hide()
        onCurrentTabClosed = false
        // The browser fragment hands back its current tabs. They replace browserLists before the
        // manager is built, so both work from the same list.
        browserFragment?.onTabClicked { tabs ->
            try {
                val bundle = Bundle()
                browserLists = tabs
                // The manager receives the current selectedPosition so it can mark the active tab.
                bundle.putInt("TAB_POSITION_EXTRA", selectedPosition)
                browserManager = BrowserManager()
                browserManager!!.setArguments(bundle)
                browserManager?.setWindowTabListener(this@BrowserActivity)
                browserManager?.setWindows(browserLists)
                // Skips the transaction when the fragment manager is already destroyed. Any other
                // failure building or adding the manager is swallowed.
                if (!supportFragmentManager.isDestroyed) {
                    supportFragmentManager.beginTransaction()
                        .add(R.id.video_tab_frames, browserManager!!)
                        .addToBackStack(null).commit()
                }
            } catch (ignored: Exception) {
            } catch (ignored: Error) {
            }
        }
    }

    /**
     * Only hides the browser fragment's root view. The fragment and its page stay alive underneath
     * the screen added on top.
     */
    fun hideCurrentWindow() {
        if (browserFragment != null) {
            browserFragment?.rootView?.visibility = View.GONE
        }
    }

    /**
     * Undoes hideCurrentWindow. It does nothing if no browser fragment was created yet.
     */
    fun unhideCurrentWindow() {
        if (browserFragment != null) {
            browserFragment?.rootView?.show()
        }
    }

    /**
     * Shows the native ad screen on the back stack. onBackPressed pops it with the plain framework
     * step.
     */
    fun loadAdActivity() {
        val nativeAdFragment = NativeAdFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.video_tab_frames, nativeAdFragment).addToBackStack("").commit()
    }

    /**
     * Run after a successful purchase result. Only while the activity is alive, it clears every
     * cached interstitial and native ad, preloads interstitials again, finishes, and reopens the
     * file manager main screen with onboarding hidden.
     */
    private fun restartApp(activity: AppCompatActivity) {
        if (ThemeUtils.isActivityAlive(activity)) {
            // Four separate ad holders are cleared one by one.
            InterstitialManager.getOrCreateInstance().interstitialAd = null
            NativeAdProvider.getNativeAdHolder().nativeAd = null
            AdCacheManager.getInstance().setNativeAd(null)
            NativeAdManager.getOrCreateInstance().nativeAd = null
            InterstitialAdPreloadedSnippets.preloadAds()
            finish()
            val mainIntent = Intent(activity, FileManagerMainActivity::class.java)

            mainIntent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            mainIntent.putExtra("hide_onboarding", "true")
            startActivity(mainIntent)
        }
    }

    /**
     * Reuses the download bar to tell the user a screenshot was captured.
     */
    fun screenshotsaved() {
        binding.llDownloadBottom?.show()
        binding.tvVideosDownloadingCount?.text =
            getString(R.string.screenshot_captured)
    }

    /**
     * Offline shows a message and stops. Online logs the event, reads the game url entry on IO,
     * and opens it either inside the app or in a Custom Tab.
     */
    fun loadGameUrl() {
        lifecycleScope.launch {
            if (!ThemeUtils.isNetworkAvailable(this@BrowserActivity)) {
                ThemeUtils.showLayoutDialog(this@BrowserActivity, ResourcesR.layout.game_offline_message)
                return@launch
            }

            AnalyticsHelper.logEventWithParam(
                this@BrowserActivity,
                "game_action",
                "from",
                "downloader",
                false
            )

            // The cached entry is read on an IO thread before any activity is started.
            val gameQuizUrlData = withContext(Dispatchers.IO) {
                Cache.getGameUrl(this@BrowserActivity)
            }

            val url = gameQuizUrlData?.url
            try {
                // equals with ignoreCase on a nullable string: "Y" or "y" opens a Custom Tab. Any
                // other value, or a null entry, opens GameWebViewActivity with the url extra,
                // which may be null. Exceptions from either launch are swallowed.
                if (!gameQuizUrlData?.openInCustomTab.equals("Y", true)) {
                    val intent = Intent(this@BrowserActivity, GameWebViewActivity::class.java).apply {
                        putExtra("url", url)
                    }
                    startActivity(intent)
                } else {
                    CustomTabsIntent.Builder().build().apply {
                        launchUrl(this@BrowserActivity, Uri.parse(url))
                    }
                }
            } catch (_: Exception) {
            }
        }
    }

    override fun onHistoryViewAllClicked() {
    }

    override fun onItemClickFromSites() {
    }

    override fun showUrlLoadingProgress(showProgress: Boolean) {
        if (showProgress) {
            binding.loadingPageProgress?.show()
        } else {
            binding.loadingPageProgress?.hide()
        }
    }

    override fun openGame() {
        loadGameUrl()
    }

    override fun openHowToUseScreen() {
    }

    /**
     * Offline shows a message and stops. Online reads the default pack data off the main thread,
     * then starts the billing screen with request code 10000, the code onActivityResult checks.
     */
    fun openPremium() {
        if (!ThemeUtils.isNetworkAvailable(this)) {
            ThemeUtils.showLayoutDialog(this, ResourcesR.layout.premium_offline_message)
            return
        }
        // The billing screen is launched from inside this IO coroutine, not from the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            val defaultPackJson = PremiumChecker.getString(this@BrowserActivity, "DefaultPackJsonData")
            IapBillingActivity.launch(
                this@BrowserActivity,
                10000,
                IapBillingActivity.Params(defaultPackJson),
            )
        }
    }

    override fun onHiderButtonClicked() {
    }

    override fun onDownloadButtonClicked() {
    }

    override fun onRecentViewAllClicked() {
    }

    /**
     * A RESULT_OK for request code 10000 or 20000 restarts the app through restartApp. Any other
     * result is ignored here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ((requestCode == 10000 &&
                    resultCode == RESULT_OK) ||
            (requestCode == 20000 &&
                    resultCode == RESULT_OK)
        ) {
            restartApp(this)
        }
    }

    /**
     * A mutable lambda handed to goBackPage and called by addTab. true shows the enabled forward
     * drawable, false the disabled one, and any error is swallowed.
     */
    var setPageRightButtonState: (Boolean) -> Unit =
        { canGoForward: Boolean ->
            try {
                if (canGoForward) {
                    binding.imgPageRight
                        ?.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                resources,
                                R.drawable.ic_page_right,
                                null
                            )
                        )
                } else {
                    binding.imgPageRight
                        ?.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                resources,
                                R.drawable.ic_page_right_disabled,
                                null
                            )
                        )
                }
            } catch (ignored: Throwable) {
            }
        }


    /**
     * Parses the new intent like onCreate and always opens a new tab. Unlike onCreate it ignores
     * TAB_CLICK and logs no deep-link event.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        url = intent.extras?.getString("URL_EXTRA").toString()
        type = intent.extras?.getString("TYPE_EXTRA").toString()
        deepLinkUrl = intent.data?.toString()
        intent.action?.let { act ->
            if ((act == Intent.ACTION_SEND || act == Intent.ACTION_SEND_MULTIPLE) &&
                intent.hasExtra(Intent.EXTRA_TEXT)
            ) {
                deepLinkUrl = intent.getStringExtra(Intent.EXTRA_TEXT)
            }
        }

        if (deepLinkUrl != null) {
            isFromDeepLink = true
            addTab(deepLinkUrl)
        } else {
            addTab(url)
        }
    }

    /**
     * Closes the history drawer first if it is open, then opens the text as a new tab.
     */
    override fun openUrlInBrowser(urlOrText: String?) {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.END)) {
            binding.drawerLayout.closeDrawer(GravityCompat.END)
            binding.imgShowHistory?.show()
        }
        addTab(urlOrText)
    }

    /**
     * A Bookmarks screen on top is dismissed first. An empty url opens a Google home tab, and in
     * tab-click mode that mode is left before the tab is added.
     */
    override fun onNewWindow(url: String?) {
        onCurrentTabClosed = false
        // removeBrowserManager only acts when a manager is held. The onBackPressed that follows
        // then pops the bookmarks screen through its branch.
        if (supportFragmentManager.findFragmentById(R.id.video_tab_frames) is Bookmarks) {
            removeBrowserManager()
            onBackPressed()
        }

        if (TextUtils.isEmpty(url)) {
            if (isForTab) {
                isForTab = false
                browserManager = null
                binding.llBottom?.show()
            }
            addTab("https://www.google.com")
        } else {
            addTab(url)
        }
    }

    /**
     * Leaves tab-click mode or pops the tab manager, refreshes the tab count label from the
     * database in the background, then selects the tab.
     */
    override fun switchWindow(tabPosition: Int, webView: BrowserTabEntity): Boolean {
        onCurrentTabClosed = false
        if (isForTab) {
            isForTab = false
            binding.llBottom?.show()
            browserManager = null
        } else {
            removeBrowserManager()
        }
        // The label is updated from the stored row count, which may differ from browserLists.size
        // while inserts or deletes are in flight.
        lifecycleScope.launch {
            var tabCount = 0
            val operation = async(Dispatchers.IO) {
                tabCount = BrowserTabsDatabase.getInstance(this@BrowserActivity)
                    .browserTabsDao().getAllTabData().size
            }
            operation.await()
            withContext(Dispatchers.Main) {
                binding.actionViewTabs?.text = tabCount.toString()
            }
        }
        // An index outside browserLists is recorded through addTabWithoutViews using the entry's url, with no
        // navigation, and returns false. A valid new index loads that tab and returns true.
        // Re-selecting the current index returns false.
        if (selectedPosition != tabPosition) {
            // With selectedPosition 1, tabPosition 3 and four tabs, the index becomes 3 and that
            // tab's url and id load. With tabPosition 5 the entry is appended instead.
            selectedPosition = tabPosition
            if (tabPosition < 0 || tabPosition >= browserLists.size) {
                addTabWithoutViews(webView.url)
                return false
            } else {
                changeCurrentUrl(
                    browserLists[selectedPosition].url,
                    browserLists[selectedPosition].id
                )
                return true
            }
        }
        selectedPosition = tabPosition
        return false
    }

    /**
     * Called by the tab manager after it removes a tab. It moves selectedPosition so it keeps
     * pointing at a valid tab, deletes the row, and adopts the manager's list.
     */
    override fun onWindowClosed(
        mWindows: ArrayList<BrowserTabEntity>,
        removedIndex: Int,
        browser: BrowserTabEntity,
    ) {
        // Closing a tab before the selected one shifts the index down: selected 3, removed 1 gives
        // 2. Closing the selected one moves to the previous tab: selected 2 gives 1, selected 0
        // stays 0.
        if (selectedPosition > removedIndex) {
            selectedPosition--
        } else if (selectedPosition == removedIndex) {
            onCurrentTabClosed = true
            selectedPosition = if (selectedPosition <= browserLists.size) {
                if (selectedPosition > 0) {
                    selectedPosition - 1
                } else {
                    0
                }
            } else {
                0
            }
        }
        deleteTab(browser.id)
        // The bounds check above compares against the old list, because the manager's list is only
        // adopted here.
        browserLists = mWindows
        binding.actionViewTabs?.text = browserLists.size.toString()
    }

    /**
     * Pops the tab manager through onBackPressed, which takes its BrowserManager branch, then
     * drops the reference.
     */
    fun removeBrowserManager() {
        if (browserManager != null) {
            onBackPressed()
            browserManager = null
        }
    }

    /**
     * While the options panel is open the count goes into its small badge. Otherwise the download
     * bar shows the full "videos downloading" text.
     */
    override fun showDownloadingBottomView(count: Int) {
        if (binding.rlMoreOptions?.isVisible == true) {
            binding.tvVideosDownloadingCount2?.show()
            binding.tvVideosDownloadingCount2?.text =
                count.toString()
        } else {
            binding.llDownloadBottom?.show()
            binding.tvVideosDownloadingCount?.text =
                getString(R.string.videos_are_downloading, "" + count)
        }
    }

    /**
     * Builds a fresh sheet each time and keeps its binding in statusBottomSheetView for the count
     * updaters. Each button logs an event and opens the file manager screen through
     * whatsappStatusLauncher, so the counts refresh on return.
     */
    override fun showStatusSaverBottomSheet() {
        statusBottomSheetView = StatusSaverBottomSheetVideoDownloaderBinding.inflate(layoutInflater)

        val bottomSheetDialog =
            BottomSheetDialog(this, ResourcesR.style.BottomSheetDialogTheme)
        bottomSheetDialog.setContentView(statusBottomSheetView!!.root)


        statusBottomSheetView?.let {
            it.waVideos.setOnClickListener { v: View? ->
                AnalyticsHelper.logEventWithParam(
                    this,
                    "BTN_Status_Saver",
                    "action",
                    "vd_wa_videos",
                    false
                )
                // The intent is matched by its action string. TYPE_WA_OR_TELEGRAM_EXTRA is 901 for
                // the WhatsApp buttons and 902 for the Telegram ones, and STATUS_TYPE_EXTRA picks
                // the view.
                val intent = Intent("ACTION_FILE_MANAGER_MAIN_SCREEN")
                intent.putExtra("FROM_VIDEO_DOWNLOADER_STATUS_SAVER_EXTRA", true)
                intent.putExtra("TYPE_WA_OR_TELEGRAM_EXTRA", 901)
                intent.putExtra("STATUS_TYPE_EXTRA", "Whatsapp Videos")
                whatsappStatusLauncher.launch(intent)
            }
            // Counts are filled once when the sheet opens. They need statusBottomSheetView, which
            // was set just above.
            setSavedStatusCount()
            setBusinessSavedStatusCount()

            it.waPhotos.setOnClickListener {
                AnalyticsHelper.logEventWithParam(
                    this,
                    "BTN_Status_Saver",
                    "action",
                    "vd_wa_photos",
                    false
                )

                val intent = Intent("ACTION_FILE_MANAGER_MAIN_SCREEN")
                intent.putExtra("FROM_VIDEO_DOWNLOADER_STATUS_SAVER_EXTRA", true)
                intent.putExtra("TYPE_WA_OR_TELEGRAM_EXTRA", 901)
                intent.putExtra("STATUS_TYPE_EXTRA", "Whatsapp Photos")
                whatsappStatusLauncher.launch(intent)
            }

            it.waSavedStatus.setOnClickListener {
                AnalyticsHelper.logEventWithParam(
                    this,
                    "BTN_Status_Saver",
                    "action",
                    "vd_wa_saved_status",
                    false
                )

                val intent = Intent("ACTION_FILE_MANAGER_MAIN_SCREEN")
                intent.putExtra("FROM_VIDEO_DOWNLOADER_STATUS_SAVER_EXTRA", true)
                intent.putExtra("TYPE_WA_OR_TELEGRAM_EXTRA", 901)
                intent.putExtra("STATUS_TYPE_EXTRA", "Saved Status")
                whatsappStatusLauncher.launch(intent)
            }

            // Same screen and status type as the WhatsApp saved-status button, but with type 902.
            it.tgSavedStatus.setOnClickListener {
                AnalyticsHelper.logEventWithParam(
                    this,
                    "BTN_Status_Saver",
                    "action",
                    "vd_wa_saved_status",
                    false
                )

                val intent = Intent("ACTION_FILE_MANAGER_MAIN_SCREEN")
                intent.putExtra("FROM_VIDEO_DOWNLOADER_STATUS_SAVER_EXTRA", true)
                intent.putExtra(
                    "TYPE_WA_OR_TELEGRAM_EXTRA",
                    902
                )
                intent.putExtra("STATUS_TYPE_EXTRA", "Saved Status")
                whatsappStatusLauncher.launch(intent)
            }

            it.imgClose.setOnClickListener { bottomSheetDialog.dismiss() }

            it.tgVideo.setOnClickListener {
                AnalyticsHelper.logEventWithParam(
                    this,
                    "BTN_Status_Saver",
                    "action",
                    "vd_tg_videos",
                    false
                )

                val intent = Intent("ACTION_FILE_MANAGER_MAIN_SCREEN")
                intent.putExtra("FROM_VIDEO_DOWNLOADER_STATUS_SAVER_EXTRA", true)
                intent.putExtra(
                    "TYPE_WA_OR_TELEGRAM_EXTRA",
                    902
                )
                intent.putExtra("STATUS_TYPE_EXTRA", "Whatsapp Videos")
                whatsappStatusLauncher.launch(intent)
            }

            it.tgPhoto.setOnClickListener {
                AnalyticsHelper.logEventWithParam(
                    this,
                    "BTN_Status_Saver",
                    "action",
                    "vd_tg_photos",
                    false
                )


                val intent = Intent("ACTION_FILE_MANAGER_MAIN_SCREEN")
                intent.putExtra("FROM_VIDEO_DOWNLOADER_STATUS_SAVER_EXTRA", true)
                intent.putExtra(
                    "TYPE_WA_OR_TELEGRAM_EXTRA",
                    902
                )
                intent.putExtra("STATUS_TYPE_EXTRA", "Whatsapp Photos")
                whatsappStatusLauncher.launch(intent)
            }
        }
        // The dialog is only shown while the activity is not finishing.
        if (!isFinishing) {
            bottomSheetDialog.show()
        }
    }

    /**
     * Registered at construction like the other launchers. On any return the two counts are
     * recomputed, whatever the result code.
     */
    var whatsappStatusLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            setSavedStatusCount()
            setBusinessSavedStatusCount()
        }

    /**
     * Counts media files in the status folder on IO, then writes the number into the sheet on
     * Main. Requires the sheet binding to exist.
     */
    private fun setSavedStatusCount() {
        lifecycleScope.launch {

            withContext(Dispatchers.IO) {
                val file =
                    File(ThemeUtils.getStatusFolderPath(this@BrowserActivity) + "/")
                // listFiles returns null when the path is not a readable directory. statusCount
                // then keeps its previous value.
                val files = file.listFiles(MediaFileFilter())
                if (files != null) statusCount = files.size

            }

            withContext(Dispatchers.Main) {
                statusBottomSheetView!!
                    .tvStatusCount.text = statusCount.toString()

                statusBottomSheetView!!
                    .waSavedStatus.text =
                    "WhatsApp Saved Status($statusCount)"
            }

        }
    }

    /**
     * Same count as setSavedStatusCount, but run wholly on an IO coroutine with a switch to Main
     * for the labels. Here an unreadable folder sets the count to 0.
     */
    private fun setBusinessSavedStatusCount() {
        lifecycleScope.launch(Dispatchers.IO) {
            val file =
                File(ThemeUtils.getStatusFolderPath(this@BrowserActivity))
            val files =
                file.listFiles(MediaFileFilter())
            // A null listing counts as 0 here, unlike setSavedStatusCount.
            businessStatusCount = files?.size ?: 0

            withContext(Dispatchers.Main) {
                statusBottomSheetView!!
                    .tgStatusCount.text = businessStatusCount.toString()

                statusBottomSheetView!!
                    .tgSavedStatus.text =
                    "Telegram Saved Status($businessStatusCount)"
            }
        }
    }

    /**
     * Wires every click, drawer, editor and search listener. It is called once from onCreate, and
     * the handlers read browserFragment at click time, so a fragment created later is still
     * reached.
     */
    private fun setListeners() {
        // Opening the drawer by any means reloads history. Closing it shows the history button
        // again.
        binding.drawerLayout?.setDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

            override fun onDrawerOpened(drawerView: View) {
                loadHistory()
            }

            override fun onDrawerClosed(drawerView: View) {
                binding.imgShowHistory?.show()
            }

            override fun onDrawerStateChanged(newState: Int) {
            }
        }
        )

        // Offers a popup with a clear-history item that asks for confirmation. Yes runs
        // clearHistory; the menu always reports the click handled.
        binding.menuHistoryNav?.setOnClickListener { view: View? ->
            val popupMenu =
                PopupMenu(this, binding.menuHistoryNav)
            popupMenu.menuInflater.inflate(
                R.menu.menu_clear_history, popupMenu
                    .menu
            )
            popupMenu.setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener { item: MenuItem ->
                val id = item.itemId
                if (id == R.id.item_clear_history) {
                    // mDialog is created from the builder before the buttons are set, and both
                    // buttons dismiss that instance.
                    val dialogBuilder = AlertDialog.Builder(this)

                    val mDialog = dialogBuilder.create()

                    dialogBuilder
                        .setMessage(R.string.clear_history_confirmation)
                        .setPositiveButton(
                            ResourcesR.string.yes_Btn,
                            DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                                clearHistory(mDialog)
                            })
                        .setNegativeButton(ResourcesR.string.no_Btn
                        ) { dialog: DialogInterface?, which: Int -> mDialog.dismiss() }
                    dialogBuilder.show()
                }
                true
            })
            popupMenu.show()
        }
        // Closing the drawer with this button also restores the history button.
        binding.imgBackHistory.setOnClickListener { v: View? ->
            binding.drawerLayout.closeDrawer(
                GravityCompat.END
            )
            binding.imgShowHistory?.show()
        }
        // Opens HistoryLoadActivity through the registered launcher. A pick comes back with result
        // code 56 and loads into the current tab.
        binding.actionSearch.setOnClickListener { v: View? ->
            HistoryLoadActivity.goToActivity(
                this,
                launcherHistoryLoadActivity,
                true
            )
        }
        binding.closeSearch.setOnClickListener { v: View? ->
            hideAddressBar()
            binding.llBottomView.visibility = View.VISIBLE
        }
        // Hides the search row, then reloads the address bar text after passing it through
        // connectReloadUrl. An empty bar does nothing beyond the visibility change.
        binding.imgRefresh.setOnClickListener { v: View? ->
            binding.llBottomView.visibility = View.VISIBLE
            binding.rlSearch.visibility = View.GONE

            val url = binding.editTextAddressBar?.text?.toString()
            if (!TextUtils.isEmpty(url)) {
                // The address text is run through connectReloadUrl before loading, with no tab id
                // passed.
                val reloadUrl = connectReloadUrl(url)
                browserFragment?.loadUrlFromTab(reloadUrl, null)
                hideAddressBar()
            }
        }
        binding.imgBookmarkAddressBar?.setOnClickListener { v: View? -> addBookMark() }
        binding.imgClearAddressText?.setOnClickListener { v: View? ->
            binding.editTextAddressBar?.setText(
                ""
            )
        }
        // The keyboard's search action loads the typed text through changeCurrentUrl, which
        // ignores an empty entry. Other editor actions are left to the system.
        binding.editTextAddressBar?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val url =
                        binding.editTextAddressBar
                            ?.text?.toString()
                    changeCurrentUrl(url, null)
                    return true
                }
                return false
            }
        })
        binding.hideSearchbar?.setOnClickListener { v: View? ->
            binding.imgShowHistory?.show()
            hideAddressBar()
        }
        // Opened from a deep link, home finishes this screen and launches the downloader main
        // screen with IS_FROM_DEEPLINK set. Otherwise it only finishes.
        binding.actionHome?.setOnClickListener {
            if (isFromDeepLink) {
                exitDialog?.dismiss()
                finish()
                val intent = Intent(this, RocksDownloaderMainScreen::class.java)
                intent.putExtra("IS_FROM_DEEPLINK", true)
                downloaderLauncher.launch(intent)
            } else {
                finish()
            }
        }
        // Opens the tab manager with the history button hidden. It reappears when back is pressed
        // from the manager.
        binding.multipleTabs?.setOnClickListener { v: View? ->
            binding.imgShowHistory?.hide()
            loadBrowserManagerFragment()
        }
        binding.print?.setOnClickListener { v: View? ->
            browserFragment?.printPage()
        }
        binding.weblinks?.setOnClickListener { v: View? ->
            binding.extraFeatures?.hide()
            binding.extraWeblinks?.visibility = View.VISIBLE
        }
        binding.crossBtmsheet
            ?.setOnClickListener { v: View? ->
                binding.extraFeatures?.show()
                binding.extraWeblinks?.visibility = View.GONE
            }
        // Switches the bottom area into find-in-page mode by hiding every other bar and panel,
        // then expands the search view.
        binding.findInPage?.setOnClickListener { v: View? ->
            binding.findInthePageText?.visibility = View.VISIBLE
            binding.imgShowHistory?.hide()
            binding.llDownloadBottom?.hide()
            binding.rlMoreOptions.hide()
            binding.hideMoreOptions?.hide()
            binding.llBottomView?.hide()
            binding.actionMoreOptions?.show()
            binding.searchInpage?.isIconified = false
        }
        binding.searchText
            ?.setOnClickListener { v: View? ->
                binding.searchInpage?.isIconified = false
            }
        // Focus is cleared before stepping, so the keyboard does not stay up. true searches
        // forward, false backward.
        binding.next?.setOnClickListener { v: View? ->
            binding.searchInpage.clearFocus()
            browserFragment?.findNextMatch(true)
        }
        binding.previous?.setOnClickListener { v: View? ->
            binding.searchInpage.clearFocus()
            browserFragment?.findNextMatch(false)
        }
        binding.closeFindInPage?.setOnClickListener { v: View? ->
            binding.searchInpage?.setQuery("", false)
            binding.findInthePageText?.visibility =
                View.GONE
            binding.llBottomView?.visibility = View.VISIBLE
        }
        val searchManager =
            getSystemService(SEARCH_SERVICE) as SearchManager

        // Expanding the search view enables queries; closing it disables them. Returning false
        // from the close listener keeps the default collapse.
        binding.searchInpage?.setOnSearchClickListener { v: View? -> this.isSearchOpen = true }
        binding.searchInpage?.setOnCloseListener {
            this.isSearchOpen = false
            false
        }
        binding.searchInpage?.setSearchableInfo(
            searchManager
                .getSearchableInfo(componentName)
        )
        binding.searchInpage?.isSubmitButtonEnabled = false
        binding.searchInpage?.queryHint = getString(R.string.find_in_page)
        // Every keystroke and every submit runs a find over the page while the view is open.
        // Submit also clears focus, and both report the event handled.
        binding.searchInpage?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                if (isSearchOpen) {
                    binding.searchInpage.clearFocus()
                    browserFragment?.findAllMatches(query)
                }
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                if (isSearchOpen) {
                    browserFragment?.findAllMatches(newText)
                }
                return true
            }
        })
        // Hides the bottom bars and options first, then waits 200 ms before asking the browser
        // fragment for a bitmap. The screenshot fragment opens on the back stack with that bitmap.
        binding.screenshot?.setOnClickListener { v: View? ->
            binding.llBottom?.hide()
            binding.rlMoreOptions?.hide()
            binding.hideMoreOptions?.hide()
            binding.actionMoreOptions?.show()
            // Posted to the main looper, so the capture callback and the fragment transaction run
            // on the main thread.
            Handler(Looper.getMainLooper()).postDelayed({
                browserFragment?.captureBitmap { bitmap ->
                    binding.imgShowHistory?.hide()
                    screenshotFragment = Screenshot()
                    screenshotFragment?.imageToBeCropped = bitmap
                    supportFragmentManager.beginTransaction().add(
                        R.id.video_tab_frames,
                        screenshotFragment!!)
                        .addToBackStack(null).commit()
                }
            }, 200)
        }

        // When remote config allows it, an interstitial is shown at its set frequency and the
        // downloads screen opens from its callback. Otherwise it opens at once.
        binding.llOptionDownloads?.setOnClickListener {
            if (!RemoteConfigUtils.shouldShowInterstitial(this)) {
                onDownloadsClicked()
            } else {
                AdDisplayController.showInterstitialWithFrequency(
                    this
                ) { this.onDownloadsClicked() }
            }
        }
        binding.hideDownloadingBottom?.setOnClickListener { v: View? -> binding.llDownloadBottom?.hide() }
        binding.llOptionAddBookmark?.setOnClickListener { v: View? -> addBookMark() }
        binding.llDownloadBottom?.setOnClickListener { v: View? -> onDownloadsClicked() }

        // The browser view and bottom bar are hidden before any ad, so the page is covered even
        // while the interstitial runs. Bookmarks reports chosen links back through this activity's
        // window listener.
        binding.llOptionBookmarks?.setOnClickListener { v: View? ->
            hideCurrentWindow()
            binding.llBottom?.hide()
            if (!RemoteConfigUtils.shouldShowInterstitial(this)) {
                val bookmarks = Bookmarks()
                bookmarks.setWindowListener(
                    this
                )
                supportFragmentManager.beginTransaction().add(
                    R.id.video_tab_frames, bookmarks
                ).addToBackStack(null).commit()
            } else {
                AdDisplayController.showInterstitialWithFrequency(
                    this
                ) {
                    val bookmarks = Bookmarks()
                    bookmarks.setWindowListener(
                        this
                    )
                    supportFragmentManager.beginTransaction().add(
                        R.id.video_tab_frames, bookmarks
                    ).addToBackStack(null).commit()
                }
            }
        }
        // Opens the history drawer, refreshes the native ad in its header, and loads history. The
        // drawer's open callback loads history again.
        binding.imgShowHistory?.setOnClickListener { v: View? ->
            binding.imgShowHistory?.hide()
            binding.drawerLayout?.openDrawer(GravityCompat.END)
            refreshAd(false, binding.nativeAdHistory)
            loadHistory()
        }
        // Shows the options panel and resets it to the features page, hiding search, find-in-page
        // and the download bar.
        binding.actionMoreOptions?.setOnClickListener { v: View? ->
            binding.imgShowHistory?.hide()
            binding.rlSearch?.hide()
            binding.hideSearchbar?.hide()
            binding.actionSearch?.show()
            binding.llDownloadBottom?.hide()
            binding.rlMoreOptions?.show()
            binding.hideMoreOptions?.show()
            binding.actionMoreOptions?.hide()
            binding.findInthePageText?.hide()
            binding.extraFeatures?.show()
            binding.extraWeblinks?.visibility = View.GONE
        }
        binding.hideMoreOptions?.setOnClickListener { v: View? ->
            binding.imgShowHistory?.show()
            binding.rlMoreOptions?.hide()
            binding.hideMoreOptions?.hide()
            binding.actionMoreOptions?.show()
        }
        // The on-screen back arrow goes through the same onBackPressed path as the system back
        // key.
        binding.actionPageLeft?.setOnClickListener { v: View? ->
            onBackPressed()
        }
        // Forward only acts when the browser is the top fragment.
        binding.actionPageRight?.setOnClickListener { v: View? ->
            val currentFragment =
                supportFragmentManager.findFragmentById(R.id.video_tab_frames)
            if (currentFragment is BrowserFragment) {
                currentFragment.goForward()
            }
        }
    }

    /**
     * Registered at construction. Its result is ignored.
     */
    val downloaderLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult -> }

    /**
     * Deletes all history on IO and waits for it, then dismisses the confirm dialog, shows a toast
     * and reloads the now empty drawer list.
     */
    private fun clearHistory(mDialog: AlertDialog) {
        lifecycleScope.launch {
            val deferred = async(Dispatchers.IO) {
                historySQLite!!.deleteHistory()
            }

            deferred.await()
            withContext(Dispatchers.Main) {
                mDialog.dismiss()
                Toast.makeText(
                    this@BrowserActivity,
                    "History Cleard Successfully",
                    Toast.LENGTH_SHORT
                ).show()
                loadHistory()
            }
        }
    }

    /**
     * Progress value from the browser fragment for the page-load bar.
     */
    override fun setLoadingProgressValue(value: Int) {
        binding.loadingPageProgress?.progress = value
    }

    /**
     * Only with a selected tab. It closes the options panels and download bar, reads url and title
     * from the WebView inside the browser fragment, and opens the add-bookmark dialog while the
     * activity is alive. Both fields are null if no browser fragment exists.
     */
    private fun addBookMark() {
        if (selectedPosition >= 0) {
            binding.hideMoreOptions?.hide()
            binding.actionMoreOptions?.show()

            binding.llDownloadBottom?.hide()
            binding.rlMoreOptions?.hide()
            val bookmark = Bookmark()
            bookmark.url = browserFragment?.rootView?.findViewById<android.webkit.WebView>(R.id.webView)?.url
            bookmark.title = browserFragment?.rootView?.findViewById<android.webkit.WebView>(R.id.webView)?.title
            if (ThemeUtils.isActivityAlive(this)) {
                AddBookmarkDialog(
                    this, bookmark
                ).show()
            }
        }
    }

    /**
     * The keyboard is dismissed only when the address bar holds focus. The search row is hidden
     * and the search action shown in every case.
     */
    private fun hideAddressBar() {
        if (binding.editTextAddressBar != null && binding.editTextAddressBar!!
                .hasFocus()
        ) {
            try {
                if (binding.editTextAddressBar != null) {
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
                    imm?.hideSoftInputFromWindow(binding.editTextAddressBar!!.windowToken, 0)
                }
            } catch (ignored: Exception) {
            }
        }
        binding.rlSearch?.visibility = View.GONE
        binding.hideSearchbar?.hide()
        binding.actionSearch?.visibility = View.VISIBLE
    }

    /**
     * Keeps the global download counter in Constants in step with finished downloads and updates
     * whichever counter view is visible. The intent's "status" extra decides whether to add or
     * subtract.
     */
    inner class DownloadFinishReceiver : BroadcastReceiver() {
        override fun onReceive(p0: Context?, intent: Intent?) {
            lifecycleScope.launch {
                // intent!! throws when the broadcast arrives with no intent. Only the exact text
                // "success" counts as success, and a missing extra counts as failure.
                val status = intent!!.getStringExtra("status")
                if ("success" == status) {
                    runOnUiThread(Runnable {
                        // Success adds one and always shows the bar, in badge form while the
                        // options panel is open or as the full text otherwise.
                        Constants.DOWNLOADSPDFCOUNT += 1
                        if (binding.rlMoreOptions?.isVisible == true) {
                            binding.tvVideosDownloadingCount2?.show()
                            binding.tvVideosDownloadingCount?.hide()
                            binding.tvVideosDownloadingCount2!!.text =
                                String.format("%s", Constants.DOWNLOADSPDFCOUNT.toString())
                        } else {
                            binding.tvVideosDownloadingCount?.show()
                            binding.tvVideosDownloadingCount2?.hide()
                            binding.tvVideosDownloadingCount!!.text =
                                getString(
                                    R.string.videos_are_downloading,
                                    Constants.DOWNLOADSPDFCOUNT.toString()
                                )
                        }

                        binding.llDownloadBottom?.show()
                    })
                } else {
                    // Any other status subtracts one. Example: from 1 the count becomes 0 and the
                    // bar hides; from 0 it goes to -1, is reset to 0, and the bar stays hidden.
                    runOnUiThread(Runnable {
                        // The count is clamped at zero after the decrement. The bar hides once
                        // the count is zero or less.
                        Constants.DOWNLOADSPDFCOUNT -= 1
                        if (Constants.DOWNLOADSPDFCOUNT <= 0) Constants.DOWNLOADSPDFCOUNT =
                            0
                        if (binding.rlMoreOptions?.isVisible == true) {
                            binding.tvVideosDownloadingCount2?.show()
                            binding.tvVideosDownloadingCount2!!.text =
                                String.format("%s", Constants.DOWNLOADSPDFCOUNT.toString())
                        } else {
                            binding.tvVideosDownloadingCount!!.text =
                                getString(
                                    R.string.videos_are_downloading,
                                    Constants.DOWNLOADSPDFCOUNT.toString()
                                )
                        }
                        if (Constants.DOWNLOADSPDFCOUNT <= 0) {
                            binding.llDownloadBottom?.hide()
                        } else {
                            binding.llDownloadBottom?.show()
                        }
                    })
                }
            }
        }
    }

    /**
     * Calls the framework back step directly, skipping this activity's onBackPressed, so it only
     * pops the top fragment or finishes.
     */
    fun closeAdActivity() {
        super.onBackPressed()
    }

    /**
     * After a 500 ms delay, and unless the user is ad-free, it shows any cached native ad at once.
     * It then loads a fresh ad, caches it, and swaps it into the same container.
     */
    fun refreshAd(showVideo: Boolean, adContainer: FrameLayout) {
        lifecycleScope.launch {
            // The delay and the ad-free check run on the lifecycle scope, so they stop if the
            // activity is destroyed first.
            delay(500)
            try {
                val shouldHideAd = withContext(Dispatchers.IO) {
                    RemoteConfigUtils.isAdFree(this@BrowserActivity)
                }
                if (shouldHideAd) {
                    return@launch
                }

                if (!isFinishing && !isDestroyed) {
                    val inflater = layoutInflater
                    val adView =
                        inflater.inflate(ResourcesR.layout.native_ad_layout, adContainer, false) as NativeAdView
                    // The cached ad gives an instant fill. The load below still runs and later
                    // replaces it with a new ad.
                    val cachedAd = AdCacheManager.getInstance().getNativeAd()
                    if (cachedAd != null) {
                        adContainer.post {
                            // The container may have been detached, for example when the drawer
                            // view is gone, by the time the post runs. The ad view is then not
                            // added.
                            if (!adContainer.isAttachedToWindow) {
                                return@post
                            }
                            try {
                                RemoteConfigUtils.populateNativeAdView(cachedAd, adView)
                                adContainer.removeAllViews()
                                adContainer.addView(adView)
                                adContainer.visibility = View.VISIBLE
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                    }
                    // On success the new ad becomes the cached one for the next refresh and is
                    // shown after 200 ms. Load errors are ignored, which leaves any cached ad in
                    // place.
                    loadNativeAd(
                        AdConfig.getNativeInSessionAdId(),
                        { nativeAd: NativeAd ->
                            AdCacheManager.getInstance().setNativeAd(nativeAd)
                            adContainer.postDelayed(Runnable {
                                if (!adContainer.isAttachedToWindow) {
                                    return@Runnable
                                }
                                try {
                                    RemoteConfigUtils.populateNativeAdView(nativeAd, adView)

                                    adContainer.removeAllViews()
                                    adContainer.addView(adView)
                                    adContainer.visibility = View.VISIBLE
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            }, 200)
                        },
                        { error: LoadAdError ->
                        }
                    )
                }
            } catch (ignored: Throwable) {
            }
        }
    }
}
