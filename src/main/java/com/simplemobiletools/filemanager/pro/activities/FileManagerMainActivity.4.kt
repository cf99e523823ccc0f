package com.simplemobiletools.filemanager.pro.activities

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.data.AnalyticsHelper
import app.data.LaunchTimePreferences
import categories.PhotoCategory
import categories.VideoCategory
import hooks.ActivityHook
import com.example.resources.InterstitialManager
import com.example.resources.PreferenceStore
import com.example.resources.R
import com.example.resources.showInterstitialAd
import com.example.resources.runOnMainDispatcher
import com.next.gen.sdk.AsdFmEvents
import com.simplemobiletools.commons.R as CommonsR
import com.simplemobiletools.commons.CommonsCallback
import com.simplemobiletools.commons.ActivityListener
import com.simplemobiletools.commons.ActivityEventListener
import app.docs.hide
import com.simplemobiletools.filemanager.pro.CallbacksFromFragmentToMainActivity
import com.simplemobiletools.filemanager.pro.GroupVideoPhotoAsyncTask
import com.simplemobiletools.filemanager.pro.ItemsListFragment
import com.simplemobiletools.filemanager.pro.ItemsListViewPagerFragment
import com.simplemobiletools.filemanager.pro.MoreItemsList
import com.simplemobiletools.filemanager.pro.R as AppR
import com.simplemobiletools.filemanager.pro.fragments.ItemsFragment
import com.simplemobiletools.filemanager.pro.helpers.DataViewModel
import com.simplemobiletools.filemanager.pro.notification.BaseParentActivityFileManager
import kotlin.collections.mapOf

class FileManagerMainActivity : BaseParentActivityFileManager(), CallbackMeFrag, CallbacksFromFragmentToMainActivity,
    GroupVideoPhotoAsyncTask.RecentFetchAsyncCompleteListener, MoreItemsList, ActivityListener, ActivityEventListener,
    ActivityHook, CommonsCallback, CoroutineScope {

    private var viewModel: DataViewModel? = null
    private var isFromCleanMaster: Boolean = false

    private var isSearchOpen = false
    private var isSearchOnItemsFragment = false

    private var itemsListFragtment: ItemsListFragment? = null
    private var itemsListViewPagerFragment: ItemsListViewPagerFragment? = null
    private var fragment: ItemsFragment? = null

    private var isShowUpdate = false

    private var fromNotification = false

    private var fromVideoDownloaderStatusSaver: Boolean? = false
    private var newUser = false

    private fun initView() {

        startJob()

        // setNightmode must run before getNightmode so the dark theme follows the stored
        // preference.
        lifecycleScope.launch(Dispatchers.IO) {
            setNightmode(PreferenceStore.getBoolean(this@FileManagerMainActivity, "NIGHT_MODE", false))
            setDarktheme(getNightmode())
            isShowHomeAd()
            bannerAdCPData()
        }
        checkOTGPath()

        lifecycleScope.launch {

            // The premium icon is hidden only for premium users and stays visible otherwise.
            if (runOnMainDispatcher { isPremiumUser() }) {
                getBinding().premiumicon.hide()
            }
        }

        isShowUpdate = intent.getBooleanExtra("IS_SHOW_INAPP_UPDATE", false)

        lifecycleScope.launch {

            newUser = withContext(Dispatchers.IO) {
                isNewUser()
            }
            // The welcome flow runs only when isNewUser() returns false. It is marked seen before
            // the notification is built.
            if (!newUser) {
                withContext(Dispatchers.IO) {
                    markNewUserSeen()
                }
                // Up to Android 12 no notification permission is needed, so the welcome
                // notification and event are posted without checks.
                if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.S){
                    AnalyticsHelper.logEventWithParam(this@FileManagerMainActivity, "HomeScreen", "first_time_user", "", false)
                    createWelcomeNotification()
                    withContext(Dispatchers.IO)
                    {
                        logFirstTimeUser()

                    }
                }
                // From this level on, the welcome notification is posted only if
                // POST_NOTIFICATIONS is granted and notifications are enabled. runCatching
                // swallows any exception from this block, including from
                // createWelcomeNotification.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
                    runCatching {
                        if (ContextCompat.checkSelfPermission(this@FileManagerMainActivity, Manifest.permission.POST_NOTIFICATIONS) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                            if (notificationManager.areNotificationsEnabled()) {
                                createWelcomeNotification()
                                withContext(Dispatchers.IO) {
                                    logNotificationsEnabled()
                                }
                            }
                        }
                    }
                }
            }
        }

        fromNotification = intent.getBooleanExtra("FROM_NOTIFICATION", false)
        // With no notification flag, an interstitial appears only when ads are enabled and one is
        // ready. From a notification, the already loaded ad is shown directly.
        if (!fromNotification) {
            if (getShowAd()) {
                
                lifecycleScope.launch {
                    val adEnabled = withContext(Dispatchers.IO) { isAdEnabled() }

                    if (adEnabled) {
                        if (withContext(Dispatchers.IO) { isAdReady() }) {

                            val adPath = withContext(Dispatchers.IO) { adPath() }
                            showInterstitialAd(this@FileManagerMainActivity, adPath, null)
                        }

                    }
                }
            }
        } else {
            val interstitialAd = InterstitialManager.getInstance().getInterstitialAd()
            InterstitialManager.getInstance().getInterstitialAd()?.setAdEventCallback(object : com.example.resources.InterstitialAdEventCallback {
                override fun onAdClicked() {

                }

                override fun onAdComplete() {

                }

                override fun onAdDismissedFullScreenContent() {

                }

                override fun onAdDismissedFullScreenContent(fullScreenContent: com.example.resources.FullScreenContentDelegate) {

                }

                override fun onAdFailedToShowFullScreenContent(fullScreenContent: com.example.resources.FullScreenContentDelegate, adError: com.example.resources.AppAdError) {

                }

                override fun onAdImpression() {

                }

                override fun onAdShowedFullScreenContent() {
                    // Clearing the shared ad on show, and again right after show() below, means
                    // one loaded interstitial is never shown twice.
                    InterstitialManager.getInstance().assignInterstitialAd(null)
                }

                override fun onAdShowedFullScreenContent(params: com.example.resources.FullscreenAdShowEventParams) {

                }
            })
            InterstitialManager.getInstance().getInterstitialAd()?.show(this)
            InterstitialManager.getInstance().assignInterstitialAd(null)
        }
        // The provider is scoped to this activity, so the same DataViewModel instance survives
        // configuration changes.
        viewModel = ViewModelProvider(this).get(DataViewModel::class.java)
        viewModel?.fetchSavedStatusCount()
        viewModel?.fetchBusinessSavedStatusCount()

        viewModel?.saved_status?.observe(this) {
            if (it != 0) {
            } else {
            }
        }

        viewModel?.business_saved_status?.observe(this) {
            if (it != 0) {
            } else {
            }
        }

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (fromVideoDownloaderStatusSaver != true) {
            initFileManager()
            checkIfRootAvailable()
        }
        lifecycleScope.launch(Dispatchers.IO) {
            val IS_SHARED = LaunchTimePreferences.getInstance(applicationContext).getFirstLaunchTime()
            // Values below 1 count as unset, so the first launch time is written only once and
            // never overwritten later.
            if (IS_SHARED < 1) {
                LaunchTimePreferences.getInstance(applicationContext).setFirstLaunchTime(System.currentTimeMillis())
            }
        }
        val OLD_SCREEN_SHOT = intent.getBooleanExtra("OLD_SCREEN_SHOT", false)

        fromVideoDownloaderStatusSaver =
            intent.getBooleanExtra("FROM_VIDEO_DOWNLOADER_STATUS_SAVER_EXTRA", false)

        if (fromVideoDownloaderStatusSaver == true) {

            // When the extra is missing, -1 matches neither 901 nor 902, so no status screen
            // opens.
            val TYPE_WA_OR_TELEGRAM = intent.getIntExtra("TYPE_WA_OR_TELEGRAM_EXTRA", -1)

            val STATUS_TYPE = intent.getStringExtra("STATUS_TYPE_EXTRA")
            // Both branches route the same status types. 901 resolves the path on the IO
            // dispatcher, while 902 resolves it through runOnMainDispatcher.
            if (TYPE_WA_OR_TELEGRAM == 901) {

                when (STATUS_TYPE) {

                    "Whatsapp Videos" -> {
                        lifecycleScope.launch {
                            val mixedPath = withContext(Dispatchers.IO) { resolveVideoType() }
                            onCategoryClick(14, mixedPath, false, VideoCategory(), TYPE_WA_OR_TELEGRAM, STATUS_TYPE)
                        }
                    }

                    "Whatsapp Photos" -> {

                        lifecycleScope.launch {
                            val mixedPath = withContext(Dispatchers.IO) { resolvePhotoType() }
                            onCategoryClick(14, mixedPath, false, PhotoCategory(), TYPE_WA_OR_TELEGRAM, STATUS_TYPE)
                        }
                    }

                    "Saved Status" -> {
                        var path = ""
                        // This scope is not tied to the activity lifecycle, so the save keeps
                        // running after the activity is destroyed, unlike the lifecycleScope
                        // launches around it.
                        CoroutineScope(Dispatchers.IO).launch {
                            saveStatusPath(path, this@FileManagerMainActivity, TYPE_WA_OR_TELEGRAM, STATUS_TYPE)
                        }

                    }
                }
            } else if (TYPE_WA_OR_TELEGRAM == 902) {

                when (STATUS_TYPE) {

                    "Whatsapp Videos" -> {
                        lifecycleScope.launch {
                            val mixedPath = runOnMainDispatcher { resolveVideoType() }
                            onCategoryClick(14, mixedPath, false, VideoCategory(), TYPE_WA_OR_TELEGRAM, STATUS_TYPE)
                        }
                    }

                    "Whatsapp Photos" -> {

                        lifecycleScope.launch {
                            val mixedPath = runOnMainDispatcher { resolvePhotoType() }
                            onCategoryClick(14, mixedPath, false, PhotoCategory(), TYPE_WA_OR_TELEGRAM, STATUS_TYPE)
                        }
                    }

                    "Saved Status" -> {
                        var path = ""
                        CoroutineScope(Dispatchers.IO).launch {
                            saveStatusPath(path, this@FileManagerMainActivity, TYPE_WA_OR_TELEGRAM, STATUS_TYPE)
                        }
                    }
                }
            }
        } else {

            if (isFromCleanMaster) {
                if (OLD_SCREEN_SHOT) {
                    openOldScreenShot()
                } else {
                    openLargeFiles()
                }
            } else {

                loadHomeFragment()
            }
        }

        // The language sheet is considered only until isLanguageShown() is true. The first pass
        // records a time, and later passes show the sheet once more than 3,600,000 ms have passed
        // since then. For example, a time saved at 1,000,000 shows the sheet once the current time
        // passes 4,600,000.
        lifecycleScope.launch {
            val isShownT = withContext(Dispatchers.IO) { isLanguageShown() }
            if (isShownT) {
                return@launch
            }

            val lastLangTime = withContext(Dispatchers.IO) { lastLanguageTime() }
            // A stored 0 means no time was saved yet. Nothing here updates the stored time after
            // the sheet is shown.
            if (lastLangTime == 0L) {
                withContext(Dispatchers.IO) { saveLanguageTime() }

            } else {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastLangTime > 3600000L) { // 1 hour in milliseconds
                    languageBottomSheet(this@FileManagerMainActivity)
                }
            }
        }
        if (intent!=null) {
            intent.extras
        }

        lifecycleScope.launch {
            // The view mode is loaded off the main thread first. Only mode 1 selects the grid
            // layout, and every other value gives a list.
            setViewMode(withContext(Dispatchers.IO) { savedViewMode() })
            setGridLayout(getViewMode() == 1)
            applyViewModeIcon()
        }

        getBinding().sortby.setOnClickListener {

        }

        getBinding().threedot.setOnClickListener {

        }

        getBinding().changeLayout.setOnClickListener {

        }

        // Only this button closes the activity. The other exit overlay controls just hide the
        // overlay.
        getBinding().tvPressExitBannerRec.setOnClickListener {
            getBinding().exitOverlay.hide()
            finish()
        }

        getBinding().exitOverlayBg.setOnClickListener {
            getBinding().exitOverlay.hide()
        }

        getBinding().closeExitAd.setOnClickListener {
            getBinding().exitOverlay.hide()
        }

        getBinding().exitCancelBannerRec.setOnClickListener {
            getBinding().exitOverlay.hide()
        }

        getBinding().premiumicon.setOnClickListener {
            redistPremium()
        }

        getBinding().hiderx.setOnClickListener {
            getBinding().setting.hide()
            getBinding().search.hide()

        }

        getBinding().searchContainer.setOnClickListener {

        }
        getBinding().searchIconItm.setOnClickListener {
            startSrch()
        }



        getBinding().setting.setOnClickListener {

        }

        bottomSheetClickListener()

        // Back closes search first. Otherwise it leaves the large video view, restoring the back
        // icon padding and clearing the fragment flag.
        getBinding().backMain.setOnClickListener {
            if (isSearchOpen) {
                closeSearch(false)
                getBinding().searchDf.closeSearch()
            } else if (itemsListFragtment?.isLargeVideoFragment == true) {
                getBinding().backMain.setImageResource(R.drawable.ic_back)
                // setPadding takes left, top, right, bottom. The back icon gets the wider start
                // margin, and the more icon at the close listener uses the minimum on all sides.
                getBinding().backMain.setPadding(
                    resources.getDimensionPixelSize(R.dimen.view_max_margin),
                    resources.getDimensionPixelSize(R.dimen.view_min_margin),
                    resources.getDimensionPixelSize(R.dimen.view_min_margin),
                    resources.getDimensionPixelSize(R.dimen.view_min_margin)
                )
                itemsListFragtment?.largeVideoView?.hide()
                itemsListFragtment?.backOnLargeFragView()
                itemsListFragtment?.isLargeVideoFragment = false
            }
        }

        getBinding().searchDf.setOnSearchClickListener {
            isSearchOpen = true
            getBinding().backMain.setImageResource(R.drawable.ic_back)
            getBinding().backMain.setPadding(
                resources.getDimensionPixelSize(R.dimen.view_max_margin),
                resources.getDimensionPixelSize(R.dimen.view_min_margin),
                resources.getDimensionPixelSize(R.dimen.view_min_margin),
                resources.getDimensionPixelSize(R.dimen.view_min_margin)
            )
            // The open event is forwarded only when the view pager fragment is the one currently
            // in the holder.
            if (supportFragmentManager.findFragmentById(AppR.id.home_fragment_holder) is ItemsListViewPagerFragment) {
                getItemsListViewPagerFragment()?.searchViewIsOpened()
            }
        }

        // Returning true tells SearchView the listener handled the close, so it skips its default
        // clearing and collapsing of the query.
        getBinding().searchDf.setOnCloseListener {

            if (isSearchOpen) {
                closeSearch(false)
            } else {
                getBinding().backMain.setImageResource(R.drawable.ic_more)
                getBinding().backMain.setPadding(
                    resources.getDimensionPixelSize(R.dimen.view_min_margin),
                    resources.getDimensionPixelSize(R.dimen.view_min_margin),
                    resources.getDimensionPixelSize(R.dimen.view_min_margin),
                    resources.getDimensionPixelSize(R.dimen.view_min_margin)
                )
            }
            if (supportFragmentManager.findFragmentById(AppR.id.home_fragment_holder) is ItemsListViewPagerFragment) {
                getItemsListViewPagerFragment()?.setBackOnClickHome()
            }
            true
        }


        getBinding().searchDf.apply {


            isSubmitButtonEnabled = false
            queryHint = getString(R.string.T0)

            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String): Boolean {


                    // Text changes are ignored while search is closed.
                    if (isSearchOpen) {
                        if (!TextUtils.isEmpty(newText)) {

                            // Non-empty text goes to the items list search when searching on the
                            // items fragment. Otherwise it goes to whichever fragment type
                            // currently sits in the holder.
                            if (isSearchOnItemsFragment()) {
                                getItemsListFragtment()?.searchDataChanged(newText)
                            } else {
                                val fragment =
                                    supportFragmentManager.findFragmentById(AppR.id.home_fragment_holder)
                                if (fragment is ItemsListViewPagerFragment) {
                                    getItemsListViewPagerFragment()?.searchItem(newText)
                                }

                                if (fragment is ItemsListFragment) {
                                    getItemsListFragtment()?.searchInFolder(newText)
                                }
                            }

                        } else {

                            // Empty text resets the items list and, if it is in the holder, the
                            // view pager fragment.
                            getItemsListFragtment()?.hideOnlyZrp()
                            getItemsListFragtment()?.searchTextIsEmpty()

                            if (supportFragmentManager.findFragmentById(AppR.id.home_fragment_holder) is ItemsListViewPagerFragment) {
                                getItemsListViewPagerFragment()?.searchTextIsEmpty()
                            }

                        }
                    }
                    return true

                }

                // Returning false lets SearchView run its default submit action after tracking.
                // Only the query length is sent, never the text itself. resultCount is the adapter
                // size at submit time and is 0 when no list fragment or adapter exists.
                override fun onQueryTextSubmit(query: String): Boolean {
                    // Track the keyword length and result count on submit

                    val resultCount  = getItemsListFragtment()?.mainAdapter?.itemCount ?: 0

                    AsdFmEvents.track(this@FileManagerMainActivity, "search_used", mapOf(
                        "keyword_length" to query.length.toString(),
                        "result_count"   to resultCount.toString(),
                    ) )
                    return false
                }
            })

        }

        lifecycleScope.launch {
            // The inner EditText may be absent, in which case the safe calls skip the color
            // changes.
            val searchText = findViewById<SearchView>(AppR.id.search_df)
                ?.findViewById<EditText>(com.google.android.material.R.id.search_src_text)
            val nightMode = withContext(Dispatchers.IO) { isNightMode() }
            if (nightMode) {
                searchText?.setTextColor(resources.getColor(CommonsR.color.l))
            } else {
                searchText?.setTextColor(resources.getColor(CommonsR.color.f))
            }
            searchText?.setHintTextColor(resources.getColor(CommonsR.color.k))
        }

    }
}
