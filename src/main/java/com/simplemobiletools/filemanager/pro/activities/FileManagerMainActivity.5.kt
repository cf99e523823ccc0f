package com.simplemobiletools.filemanager.pro.activities

import F9.L_2
import F9.V_2
import F9.d
import hooks.ActivityHook
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import com.beldarex.hiderx.activity.HiderxSplashScreen
import com.example.resources.AdDisplayController
import com.example.resources.Rateus_layer_filemanager
import com.example.resources.RemoteConfigUtils
import com.example.resources.ThemeUtils
import com.rajat.pdfviewer.PdfViewerActivity
import com.simplemobiletools.commons.ActivityEventListener
import com.simplemobiletools.commons.ActivityListener
import com.simplemobiletools.commons.CommonsCallback
import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.commons.PrefsAccessor
import app.docs.hide as makeGone
import app.docs.show as makeVisible
import com.simplemobiletools.filemanager.pro.CallbacksFromFragmentToMainActivity
import com.simplemobiletools.filemanager.pro.GroupVideoPhotoAsyncTask
import com.simplemobiletools.filemanager.pro.ItemsListFragment
import com.simplemobiletools.filemanager.pro.ItemsListViewPagerFragment
import com.simplemobiletools.filemanager.pro.MoreItemsList
import com.simplemobiletools.filemanager.pro.R
import com.simplemobiletools.filemanager.pro.SettingsBurger
import com.simplemobiletools.filemanager.pro.extensions.tryOpenPathIntent
import com.simplemobiletools.filemanager.pro.fragments.ItemsFragment
import com.simplemobiletools.filemanager.pro.helpers.DataViewModel
import com.simplemobiletools.filemanager.pro.helpers.nextViewMode
import com.simplemobiletools.filemanager.pro.notification.BaseParentActivityFileManager
import premium.PremiumChecker
import app.data.AnalyticsHelper
import app.data.HomeAdDialog
import app.format.ExternalLinks
import kotlinx.coroutines.CoroutineScope
import helpers.FileUriProvider

class FileManagerMainActivity : BaseParentActivityFileManager(), CallbackMeFrag,
    CallbacksFromFragmentToMainActivity, GroupVideoPhotoAsyncTask.RecentFetchAsyncCompleteListener,
    MoreItemsList, ActivityListener, ActivityEventListener, ActivityHook, CommonsCallback,
    L_2 {

    private var viewModel: DataViewModel? = null
    private var fragment: ItemsFragment? = null
    private var itemsListFragtment: ItemsListFragment? = null
    private var itemsListViewPagerFragment: ItemsListViewPagerFragment? = null

    private var isSearchOnMoreItemsFragment: Boolean = false
    private var viewMode: Int = 0
    private var isSearchOnItemsFragment: Boolean = false
    private var exitOnClickTwice = 0
    private var lastHomeAdShowTime: Long = 0
    private var homeAdData: HomeAdDialog? = null
    private var homeAdTimeInHrs: Long = 0
    private var gridLayout: Boolean = false
    private var isSearchOpen: Boolean = false

    private var statusCount = 0
    private var businessStatusCount = 0

    // SettingsBurger
    private lateinit var settingBurgerLauncher: ActivityResultLauncher<Intent>

    private lateinit var hiderxLauncher: ActivityResultLauncher<Intent>

    private val resultLauncher: ActivityResultLauncher<Intent>

    private fun onChangedObserver(i: Int) {
        statusCount = i
        setSavedStatusCount()
    }

    private fun onChangedBusinessObserver(i: Int) {
        businessStatusCount = i
        setbusinessSavedStatusCount()
    }

    private fun onCreateFolderClick(activity: View) {
        // lifecycleScope cancels the work if the activity is destroyed first.
        lifecycleScope.d {
            runCreateFolder(this@FileManagerMainActivity)
        }
    }

    private fun onDeleteFolderClick(activity: View) {
        lifecycleScope.d {
            runDeleteFolder(this@FileManagerMainActivity)
        }
    }

    // Toggle View
    private fun onViewModeClick(activity: View) {
        val fragment = supportFragmentManager.findFragmentById(R.id.home_fragment_holder)
        val allowTree = currentScreenAllowsTree()

        // allowTree feeds both the next mode and the saved value, so each screen type cycles and
        // stores its own set of modes.
        val nextMode = nextViewMode(viewMode, allowTree)
        viewMode = nextMode
        // Only mode 1 counts as grid; every other mode clears gridLayout.
        gridLayout = nextMode == 1
        // The mode is saved off the UI thread; the icon and fragment are updated at once without
        // waiting for the save.
        lifecycleScope.d(V_2.b()) { persistViewMode(this@FileManagerMainActivity, allowTree, nextMode) }
        applyViewModeIcon()

        // Only the fragment now in the holder gets the mode, through the stored field, which may
        // be null.
        if (fragment is ItemsListFragment) {
            itemsListFragtment?.applyViewMode(viewMode)
        }
        if (fragment is ItemsListViewPagerFragment) {
            itemsListViewPagerFragment?.applyViewModeToCurrentTab(viewMode)
        }
    }

    // Exit
    private fun onExitClick(activity: View) {

        // A standalone scope is used, not lifecycleScope, so runBackExit is not cancelled when
        // super.onBackPressed() finishes the activity.
        CoroutineScope(V_2.b()).d {
            runBackExit(this@FileManagerMainActivity)
        }


        super.onBackPressed()
    }

    private fun onExitBannerCloseClick(activity: View) {
        closeExitBottomBannerAd()
    }

    private fun onExitBannerDismissClick(activity: View) {
        closeExitBottomBannerAd()
    }

    private fun onExitBannerActionClick(activity: View) {
        closeExitBottomBannerAd()

        // A failed launch, such as no app that can open the link, is ignored; the banner is
        // already closed by then.
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(ExternalLinks.getExitBannerUrl())
                )
            )
        } catch (e: Exception) {
        }
    }

    // Premium open using binding icon
    private fun onPremiumIconClick(activity: View) {

        openPremium()
        eventTracker.trackEvent("hp_event", mapOf("action" to "premium_icon"))
    }

    private fun onHiderxClick(activity: View) {

        exitOnClickTwice = 0
        if (isexitBannerAdvisible)
            closeExitBottomBannerAd()
        val intent = Intent(this, HiderxSplashScreen::class.java)
        hiderxLauncher.launch(intent)
        eventTracker.trackEvent("hp_event", mapOf("action" to "hiderx"))

    }

    /**
     * Opens the search view and hides the settings button while the hint is visible.
     */
    private fun onSearchClick(v: View) {

        if (isexitBannerAdvisible)
            closeExitBottomBannerAd()
        isSearchOpen = true
        binding.searchDf.setIconified(false)
        // Settings are hidden only while the hint shows; otherwise their visibility is left as it
        // is.
        if (binding.myhint.visibility == View.VISIBLE) {
            binding.setting.setVisibility(View.GONE)
        }
        eventTracker.trackEvent("hp_event", mapOf("action" to "search"))

    }


    /**
     * Expands the search bar from the top LinearLayout and hides the search icon.
     */
    private fun onSearchIconClick(v: View) {
        if (isexitBannerAdvisible)
            closeExitBottomBannerAd()

        binding.homeSearchBar.makeVisible()
        binding.searchIconItm.makeGone()

        isSearchOpen = true
        binding.searchDf.setIconified(false)
        eventTracker.trackEvent("hp_event", mapOf("action" to "search"))

    }

    /**
     * Opens the settings screen, showing an interstitial first when remote config enables it.
     */
    private fun onSettingsClick(v: View) {

        onLowUsageFeatureEntered(2004)

        eventTracker.trackEvent("hp_event", mapOf("action" to "settings"))
        if (isexitBannerAdvisible)
            closeExitBottomBannerAd()
        // With the flag on, settings open only from the interstitial callback.
        if (!RemoteConfigUtils.isPlaceholderEnabled(this)) {
            val intent = Intent(this, SettingsBurger::class.java)
            settingBurgerLauncher.launch(intent)
        } else {
            AdDisplayController.showInterstitialWithFrequency(this) {
                val intent = Intent(this, SettingsBurger::class.java)
                settingBurgerLauncher.launch(intent)
            }

        }
    }


    private fun onBackClick(v: View) {
        onBackPressed()
    }

    /**
     * Opens the search UI; on the home screen it switches to the search category first.
     */
    private fun onSearchOpenClick(v: View) {
        binding.setting.setVisibility(View.GONE)
        itemsListFragtment?.setSearchClicked(true)

        // The flag is set only when the home fragment exists and is showing, so onSearchCloseClick
        // knows to go back out of the search category.
        if (fragment != null) {
            if (binding.homeFragmentHolder01.visibility == View.VISIBLE) {
                isSearchOnItemsFragment = true

                onCategoryClick(9, "abc", false, null, null, null)
            } else {
                isSearchOnItemsFragment = false
                isSearchOnMoreItemsFragment = false
            }
        } else {
            isSearchOnItemsFragment = false
            isSearchOnMoreItemsFragment = false
        }

        isSearchOpen = true
        itemsListFragtment?.searchOpened()
    }

    private fun onSearchCloseClick(): Boolean {
        // Going back happens only when search was opened from the home screen.
        if (isSearchOnItemsFragment) {
            onBackPressed()
        }

        isSearchOpen = false
        binding.myhint.setVisibility(View.VISIBLE)
        itemsListFragtment?.searchClosed()

        applyItemsScreenSearchMode()
        // When used as a SearchView close listener, returning false leaves the default collapse to
        // the view.
        return false
    }

    // Show Cp Ad on Home Screen once the configured number of hours has passed since the last one
    private fun isShowHomeAd() {



        // Premium users never see the home ad; no remote config or prefs are read for them.
        if (PremiumChecker.isPremium())
            return
        try {
            homeAdData = RemoteConfigUtils.getHomeAdDialogData(this)

            homeAdTimeInHrs = RemoteConfigUtils.getHomeAdTimeHrs(this)

            lastHomeAdShowTime = PrefsAccessor.getLong(this, "HOME_AD_TIME")

            // A stored time of 0 means no ad has been timed yet, so the clock starts now and the
            // first ad waits a full interval instead of showing at once.
            if (lastHomeAdShowTime == 0L) {
                lastHomeAdShowTime = System.currentTimeMillis()
                PrefsAccessor.putLong(this, "HOME_AD_TIME", System.currentTimeMillis())

            }

            // An interval of 0 or less turns the ad off. homeAdTimeInHrs is a Long, so the product
            // is Long math: 24 hours gives 24 * 3,600,000 = 86,400,000 ms.
            if (homeAdTimeInHrs > 0 &&
                System.currentTimeMillis() - lastHomeAdShowTime > homeAdTimeInHrs * 60 * 60 * 1000
            ) {

                val adData = homeAdData
                if (adData != null && !TextUtils.isEmpty(adData.getAppUrl())) {

                    // The ad is skipped while its target app is already installed, and then the
                    // timestamp is not reset, so the check runs again on the next call.
                    if (!isPackageExist(this, adData.getAppUrl())) {

                        // The block can run after the activity has finished, so liveness is
                        // checked before the dialog is shown and the event logged.
                        lifecycleScope.d(V_2.c()) {
                            if (ThemeUtils.isActivityAlive(this@FileManagerMainActivity)) {
                                showCPAdDialog(adData)
                                AnalyticsHelper.logEvent(
                                    this@FileManagerMainActivity,
                                    "Home_screen_CP_Ad",
                                    "shown",
                                    "shown",
                                    false
                                )
                            }
                        }
                        // The timestamp is written here, not inside the block, so the interval
                        // restarts even if the dialog never appears because the activity was gone.
                        PrefsAccessor.putLong(this, "HOME_AD_TIME", System.currentTimeMillis())


                    }
                }
            }
        } catch (e: Exception) {
        } catch (e: Error) {
        }
    }

    private fun isSortByVisible(): Boolean {
        val currentPath = fragment?.currentPath
        // Sort is hidden only for the Audio, Videos and Photos folders under the root; a null path
        // keeps it visible.
        return !(currentPath == FileUriProvider.getRootPath(this) + "/Audio"
                || currentPath == FileUriProvider.getRootPath(this) + "/Videos"
                || currentPath == FileUriProvider.getRootPath(this) + "/Photos")
    }

    internal fun isSortChoice(itemId: Int): Boolean {
        // Both the m-prefixed menu ids and the plain ones count as sort choices.
        return itemId == R.id.msize_smallest_first ||
                itemId == R.id.msize_largest_first ||
                itemId == R.id.mdate_old_first ||
                itemId == R.id.mdate_new_first ||
                itemId == R.id.mfile_name_a_z ||
                itemId == R.id.mfile_name_z_a ||
                itemId == R.id.size_smallest_first ||
                itemId == R.id.size_largest_first ||
                itemId == R.id.date_old_first ||
                itemId == R.id.date_new_first ||
                itemId == R.id.file_name_a_z ||
                itemId == R.id.file_name_z_a
    }
    private fun languageBottomSheet(context: Activity) {
        val languageSheetTask = LanguageSheetTask(context)
        languageSheetTask.execute()
    }
    /**
     * Launch PDF file using PdfViewerActivity
     */
    private fun launchPdfViewer(item: ListItem) {
        resultLauncher.launch(
            PdfViewerActivity.b(
                this,
                item.getSourcePath(),
                item.getName(),
                "dir",
                true
            )
        )
    }

    /**
     * Opens the item's path with tryOpenPathIntent on the UI thread
     */
    private fun openPathOnUiThread(item: ListItem) {
        // Posting to the UI thread lets this be called from background callbacks.
        runOnUiThread {
            tryOpenPathIntent(item.getPath(), false)
        }
    }

    private fun onShareResult(result: ActivityResult) {
        // Only RESULT_OK marks the action complete, but the rate-us step runs whatever the result.
        if (result.resultCode == RESULT_OK) {
            markPrimaryActionCompleted()
        }
        checkExitHighUsageFeatureAd {
            Rateus_layer_filemanager.showRateUs(this)
        }
    }

    /**
     * Shows the home screen.
     *
     * Creates and attaches ItemsFragment on the first call; afterwards it refreshes
     * recent files, counts and the saved status count and notifies the fragment's ad.
     */
    private fun loadHomeFragment() {
        isSearchOpen = false
        // Any failure while switching screens is swallowed, so the home screen can stay partly
        // shown.
        try {
            binding.homeFragmentHolder01.visibility = View.VISIBLE
            binding.homeFragmentHolder.visibility = View.GONE
            isVisibleLtoBadge()
            try {
                binding.homeFragmentHolder.removeAllViews()
            } catch (e: Throwable) {
            }

            val fragmentManager = supportFragmentManager
            // The fragment is created only once; later calls refresh its data instead of replacing
            // it.
            if (fragment == null) {
                fragment = ItemsFragment()
                fragment!!.setDeleteShortcut(this)
                // commitAllowingStateLoss lets this run after state is saved, at the cost of the
                // transaction possibly being lost on restore.
                fragmentManager.beginTransaction()
                    .replace(R.id.home_fragment_holder_01, fragment!!)
                    .commitAllowingStateLoss()
            } else {
                viewModel?.fetchRecent(this)
                viewModel?.fetchCount(this)
                viewModel?.fetchSavedStatusCount()
                fragment?.notifyAd()
            }
        } catch (e: Throwable) {
        }
    }



}
