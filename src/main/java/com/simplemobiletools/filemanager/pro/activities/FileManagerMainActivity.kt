/*
 * Hosts the home screen and every category list. The home ItemsFragment sits in
 * home_fragment_holder_01, and an ItemsListFragment or ItemsListViewPagerFragment is swapped into
 * home_fragment_holder, with one holder shown at a time. onCategoryClick chooses an interstitial
 * path by feature class, then onCategoryClickElse builds and commits the list fragment; back
 * presses walk pathList or return home. Entering a feature records a low- or high-usage id,
 * launched screens mark a primary action on RESULT_OK, and checkExitHighUsageFeatureAd consumes
 * both on return. The background play service is bound between onStart and onStop to drive a mini
 * player bar.
 */
package com.simplemobiletools.filemanager.pro.activities

import hooks.ActivityHook
import app.offer.LimitedTimeOfferViewModel
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.transition.ChangeBounds
import android.transition.Fade
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import anim.MotionInterpolators
import com.example.common_player.backgroundservice.CommonBackgroundPlayService
import com.example.resources.Rateus_layer_filemanager
import com.example.resources.RemoteConfigUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.crosspromotion.retrofit.AppDataHolder
import com.ixrovel.crosspromotion.retrofit.NotInstalledFilter
import com.ixrovel.music.appupdate.InAppUpdateNew
import com.simplemobiletools.commons.ActivityEventListener
import com.simplemobiletools.commons.ActivityListener
import com.simplemobiletools.commons.CommonsCallback
import com.simplemobiletools.commons.ViewVisibility
import com.simplemobiletools.filemanager.pro.CallbacksFromFragmentToMainActivity
import com.simplemobiletools.filemanager.pro.GroupVideoPhotoAsyncTask
import com.simplemobiletools.filemanager.pro.ItemsListFragment
import com.simplemobiletools.filemanager.pro.ItemsListViewPagerFragment
import com.simplemobiletools.filemanager.pro.MoreItemsList
import com.simplemobiletools.filemanager.pro.R
import com.simplemobiletools.filemanager.pro.databinding.FileManagerActivityBinding
import com.simplemobiletools.filemanager.pro.databinding.StatusSaverBottomSheetBinding
import com.simplemobiletools.filemanager.pro.fragments.ItemsFragment
import com.simplemobiletools.filemanager.pro.helpers.DataViewModel
import com.simplemobiletools.filemanager.pro.notification.BaseParentActivityFileManager
import app.data.HomeAdDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import android.app.Activity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.simplemobiletools.commons.applyCollapsedState
import com.simplemobiletools.commons.applyExpandedState
import com.simplemobiletools.filemanager.pro.R as ResourceIds
import com.simplemobiletools.filemanager.pro.extensions.config
import com.simplemobiletools.filemanager.pro.helpers.RootHelpers
import app.data.AnalyticsHelper
import contextutils.getInternalStoragePath
import contextutils.getSDCardPath
import contextutils.getStorageDirectories
import contextutils.hasOTG
import contextutils.hasPermission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import rootcheck.RootChecker
import android.app.PendingIntent
import android.net.Uri
import android.os.Build
import com.example.common_player.BackgroundAudioPlayerActivity
import com.example.resources.EventTracker
import com.example.resources.PreferenceStore
import com.ixrovel.themelibrary.PlaybackUtils
import com.ixrovel.themelibrary.R as ThemeR
import com.simplemobiletools.commons.beVisible
import app.docs.hide
import app.docs.show
import com.simplemobiletools.filemanager.pro.extensions.setBottomActionEnabled
import com.simplemobiletools.filemanager.pro.extensions.tryOpenPathIntent
import com.simplemobiletools.filemanager.pro.notification.GenericNotificationManager
import app.format.ExternalLinks
import java.io.File
import java.util.ArrayList
import java.util.Random
import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.text.TextUtils
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.withContext
import app.data.LaunchTimePreferences
import categories.PhotoCategory
import categories.VideoCategory
import com.example.resources.InterstitialManager
import com.example.resources.showInterstitialAd
import com.example.resources.showAdById
import com.example.resources.runOnMainDispatcher
import com.next.gen.sdk.AsdFmEvents
import com.simplemobiletools.commons.R as CommonsR
import com.simplemobiletools.filemanager.pro.R as AppR
import kotlin.collections.mapOf
import com.example.resources.AdDisplayController
import com.example.resources.ThemeUtils
import com.rajat.pdfviewer.PdfViewerActivity
import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.commons.AppPreferences as PrefsAccessor
import com.simplemobiletools.commons.makeGone
import com.simplemobiletools.commons.makeVisible
import com.simplemobiletools.filemanager.pro.SettingsBurger
import com.simplemobiletools.filemanager.pro.helpers.nextViewMode
import com.simplemobiletools.filemanager.pro.helpers.prepareStorageItemsList
import helpers.AppHelper
import ads.AdCacheManager
import ads.AdManager
import ads.AdStateHolder
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.beldarex.hiderx.HiderUtils
import com.example.fastcharging.SingletonStateHolder
import com.example.resources.AdConfig
import com.example.resources.InterstitialAdPreloadedSnippets
import com.example.resources.NativeAdManager
import com.example.resources.NativeAdProvider
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.zenlalin.core_pulgin.payment.in_app_purchase.presentation.IapBillingActivity
import com.ixrovel.cloudstorage.CloudStorageActivity
import com.simplemobiletools.commons.hideView
import com.simplemobiletools.commons.loadNativeAd
import com.simplemobiletools.commons.showView
import com.simplemobiletools.filemanager.pro.AddShortcutActivity
import com.simplemobiletools.filemanager.pro.SignInActivity
import com.simplemobiletools.filemanager.pro.TrashActivity
import extensions.isOnOtg
import com.example.resources.RemoteConfigUtils.populateNativeAdView
import premium.PremiumChecker
import java.io.FilenameFilter
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.toColorInt
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import app.data.AnalyticsHelper as Analytics
import app.data.PdfRendererHolder
import com.bumptech.glide.Glide
import com.example.resources.RoundCornerImageView
import com.simplemobiletools.filemanager.pro.InActiveUserWorker
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import com.next.gen.sdk.initAdMob
import app.media.NightModeHelper.isNightMode as isDarkTheme
import androidx.core.net.toUri
import app.data.AppLogger
import com.simplemobiletools.filemanager.pro.dialogs.CreateNewItemDialog
import kotlin.jvm.internal.Ref
import android.widget.Toast
import com.example.resources.R as ResourcesR
import com.simplemobiletools.commons.FileItem
import com.simplemobiletools.commons.activities.ImageViewer
import com.simplemobiletools.commons.gone
import com.simplemobiletools.commons.visible
import com.simplemobiletools.filemanager.pro.FileScanWorker
import com.simplemobiletools.filemanager.pro.NewUser
import com.simplemobiletools.filemanager.pro.OnBoardingActivity
import alerts.ConfirmationDialog
import extensions.toast
import java.io.FileNotFoundException
import android.content.SharedPreferences
import androidx.browser.customtabs.CustomTabsIntent
import com.example.resources.GameWebViewActivity
import com.example.resources.whenAdReady
import android.os.Bundle
import android.view.Menu
import com.zenrera.textrecognizer.NewFeatureDialog
import com.example.resources.goToTextRecApp
import com.simplemobiletools.filemanager.pro.PermissionActivity
import android.content.ClipData
import android.media.RingtoneManager
import android.widget.FrameLayout
import androidx.core.view.MenuItemCompat
import com.bumptech.glide.RequestManager
import com.example.cleanmaster.CleanMasterMainActivity
import com.example.resources.showAdCallbackForPremium
import com.malmstein.fenster.model.VideoFileInfo
import com.simplemobiletools.commons.goToNoteApp
import com.simplemobiletools.filemanager.pro.FilterDuplicateHomeScreen
import com.simplemobiletools.filemanager.pro.RecentUpdatedFiles
import com.simplemobiletools.filemanager.pro.RewardActivity
import com.simplemobiletools.filemanager.pro.filterDuplicateInterstitialAd
import fileutils.getFileUri
import extensions.getMimeType
import app.data.AnalyticsHelper.logEventWithParam
import utils.ViewUtils
import player.PlayerLauncher

/**
 * Fragments, the status saver sheet and the background play service call back through these
 * interfaces, so the activity passes itself as listener wherever it creates one of them. The
 * MainScope delegation makes the class a CoroutineScope, but the code below starts most of its
 * work in lifecycleScope or in standalone IO scopes.
 */
class FileManagerMainActivity : BaseParentActivityFileManager() , CallbackMeFrag ,
    CallbacksFromFragmentToMainActivity ,
    GroupVideoPhotoAsyncTask.RecentFetchAsyncCompleteListener , MoreItemsList ,
    ActivityListener, ActivityEventListener, ActivityHook, CommonsCallback, CoroutineScope by MainScope()
{

    /**
     * Set to true by markPrimaryActionCompleted when a launched screen returns RESULT_OK.
     * onLowUsageFeatureEntered resets it on entry, and checkExitHighUsageFeatureAd reads and
     * clears it to decide whether the low-usage exit ad shows at once.
     */
    private var isPrimaryActionCompleted: Boolean = false

    /**
     * Created only by createBottomSheet on the first showStatusSaverBottomSheet call. Until then
     * the count setters and statusSaverAd find it null and do nothing.
     */
    private var statusBottomSheetView: StatusSaverBottomSheetBinding? = null

    /**
     * Read from the FROM_CLEANMASTER extra in onCreate. When true, back goes straight to
     * super.onBackPressed, home preload and the LTO badge are skipped, and initView opens large
     * files or old screenshots instead of the home fragment.
     */
    private var isFromCleanMaster=false
    /**
     * Current layout mode, loaded from savedViewMode in initView and advanced by nextViewMode in
     * onViewModeClick. gridLayout is kept equal to viewMode == 1, and list fragments get
     * treeLayout = viewMode == 2.
     */
    var viewMode: Int=0

    /**
     * Built in onCreate. Its update info is refreshed two seconds later, and it is handed every
     * onActivityResult call.
     */
    private var mInAppUpdate: InAppUpdateNew?=null

    /**
     * The five mini player bar fields are reassigned by initVideoTuple on every non-null
     * onVideoChanged. They always point at the bar currently attached to flAppBaseBar.
     */
    private  var videoImage:ImageView?=null
    private var videoTitle:TextView?=null
    private var videoPlayIcon :AppCompatImageButton?=null
    private var videoDuration:TextView?=null
    private  var mVideoTuple:LinearLayout?=null
    /**
     * FROM_NOTIFICATION extra. When true, initView shows the interstitial already held by
     * InterstitialManager instead of loading an entry ad.
     */
    var fromNotification=false
    var is_from_notification_screen=false

    /**
     * Set in onServiceConnected and cleared on disconnect or in onStop. Every use is null-safe
     * because the bar controls can be tapped while no service is bound.
     */
    var backgroundPlayService : CommonBackgroundPlayService? = null

    /**
     * Mirrors nightmode once the NIGHT_MODE preference has been read on the IO dispatcher in
     * initView.
     */
    private  var  darktheme = false

    /**
     * Result of isFirstTimeUser(). onNotificationPermissionResult returns before the welcome
     * notification when it is true.
     */
    private var newUser = false

    /**
     * Inflated on first access. onCreate passes the same instance to setContentView, so every
     * binding.* reference points at the views on screen.
     */
    val binding: FileManagerActivityBinding by lazy { FileManagerActivityBinding.inflate(layoutInflater) }

    /**
     * Activity-scoped DataViewModel created in initView and nulled in onDestroy. Calls made before
     * initView or after onDestroy are skipped by the safe calls.
     */
    private var viewModel: DataViewModel?=null
    /**
     * Kept so openMeFrag reuses the instance while it is still added, and adds a new one
     * otherwise.
     */
    private var meFrag : FM_MeFragment?=null

    /**
     * Assigned in showLtoBadge. Until then isVisibleLtoBadge and isGoneLtoBadge do nothing.
     */
    var ltoFab: View? =null
    /**
     * The home ItemsFragment. loadHomeFragment creates it once and later only asks it to refresh;
     * onDestroy drops it.
     */
    var fragment : ItemsFragment? =null
    /**
     * Read once from the AD_SHOW extra, and true when the extra or the intent is absent. It gates
     * every interstitial choice in onCategoryClick and checkExitHighUsageFeatureAd.
     */
    private val showAd by lazy {
        var showAd = true
        intent?.let {
            showAd = it.getBooleanExtra("AD_SHOW", true)
        }
        showAd
    }

    private val eventTracker by lazy { createEventTracker(this) }

    /**
     * The crown view inside ltoFab, kept so hideLtoBadge can stop its rotation.
     */
    private var crown: View? = null

    /**
     * Feature ids given to onLowUsageFeatureEntered and matched in isLowUsageFeature. isLowMemory
     * is shared by all instances of the activity.
     */
    companion object {
        const val SHARE_ON_ID: Int = 2001
        const val PREMIUM_ID: Int = 2005
        const val SETTINGS_ID: Int = 2004
        const val TRASH_ID: Int = 2003
        const val SCAN_DOC_ID: Int = 2002
        const val LARGE_FILES_ID: Int = 2007
        const val DUPLICATE_FILES_ID: Int = 2008
        const val TEXT_RECOGNITION_ID: Int = 2009
        const val LANGUAGE_ID: Int = 2010
        const val REWARD_ID: Int = 2011
        const val LTO_ID: Int = 2006
        /**
         * Static, so its value outlives any single activity instance.
         */
        var isLowMemory=false
    }

    /**
     * Every launcher is registered as a property initializer, before the activity reaches STARTED,
     * which the Activity Result API requires.
     */
    private var launcherForShareOn: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult()) { result ->
        onShareResult(result)
    }

    private val notificationPermissionResultCallback = registerForActivityResult(RequestPermission()) { isGranted ->
        onNotificationPermissionResult(isGranted)
    }

    /**
     * The same return pattern as the share, trash, scan and settings launchers: RESULT_OK marks
     * the primary action, then the exit evaluation may show an ad before the rate-us layer.
     */
    private var cleanMasterLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            markPrimaryActionCompleted()
        }
        checkExitHighUsageFeatureAd {
            Rateus_layer_filemanager.showRateUsLayer(this)
        }
    }

    private var trashLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult()) { result ->
        onTrashLauncherResult(result)
    }

    private var scandocActivityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            markPrimaryActionCompleted()
        }

        checkExitHighUsageFeatureAd {
            com.example.resources.Rateus_layer_filemanager.showRateUsLayer(this)
        }
    }

    private var settingBurgerLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            markPrimaryActionCompleted()
        }

        checkExitHighUsageFeatureAd {
            com.example.resources.Rateus_layer_filemanager.showRateUsLayer(this)
        }
    }

    /**
     * Recent files are refetched before the exit evaluation so the home list drops removed
     * duplicates.
     */
    private var filterDuplicateLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            markPrimaryActionCompleted()
        }
        viewModel?.fetchRecent(this)
        checkExitHighUsageFeatureAd {
            Rateus_layer_filemanager.showRateUsLayer(this)
        }
    }

    /**
     * This return skips the exit ad evaluation and always shows the rate-us layer after refreshing
     * recents.
     */
    private var hiderxLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult()) { result ->
        viewModel?.fetchRecent(this)
        Rateus_layer_filemanager.showRateUsLayer(this)
    }

    /**
     * An added shortcut changes folder items, counts and sizes, so all of them are reset and
     * fetched again. This only happens while the home ItemsFragment exists.
     */
    private var addShortcutLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult()) { result ->

        val newFragment: Fragment? = fragment
        if (newFragment != null && newFragment is ItemsFragment) {

            fragment?.updateFolderItems()
            viewModel?.resetAllCountsAndSizes()
            viewModel?.fetchCount(this@FileManagerMainActivity)
            fragment?.fetchSizeOfDownloadFolder()
            fragment?.fetchInstalledAppsSize()
        }
        Rateus_layer_filemanager.showRateUsLayer(this)

    }

    /**
     * Unlike addShortcutLauncher, this looks the home fragment up in its holder and rebuilds the
     * storage list on the IO dispatcher.
     */
    private var addDriveLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult()) { result ->

        val newFragment: Fragment? = supportFragmentManager.findFragmentById(R.id.home_fragment_holder_01)
        if (newFragment != null && newFragment is ItemsFragment) {

            lifecycleScope.launch(Dispatchers.IO) { newFragment.model?.prepareStorageItemsList(applicationContext) }
        }
        Rateus_layer_filemanager.showRateUsLayer(this)
    }

    /**
     * Return from the PDF viewer. The shared renderer is cleared so the next viewer opens a fresh
     * one.
     */
    private val resultLauncher = registerForActivityResult<Intent, ActivityResult>(
        StartActivityForResult()
    ) { result:ActivityResult->
        if (result.resultCode == RESULT_OK) {
            PdfRendererHolder.getOrCreateInstance().renderer = null
            // Inside a browsed folder (pathList not empty and pathText is neither "Documents" nor
            // "PDF Reader") the last path is reopened so renamed or deleted files appear;
            // otherwise the PDF tabs reload.
            if (pathText != "Documents" && pathList.size > 0 && pathText != "PDF Reader") {
                itemsListFragtment?.openPath(pathList.last())
            } else {
                itemsListViewPagerFragment?.refreshPdfs()
            }
            // Starts FileScanWorker so the index matches what the viewer changed.
            updateDatabase(true)
        }
    }

    private val downloaderLauncher = registerForActivityResult<Intent, ActivityResult>(
        StartActivityForResult()
    ) { result:ActivityResult-> Rateus_layer_filemanager.showRateUsLayer(this)}

    /**
     * The binder cast throws if another service answers; the catch below then leaves
     * backgroundPlayService null.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            try {

                val binder = service as CommonBackgroundPlayService.ServiceBinder
                backgroundPlayService = binder.getService()

                if (backgroundPlayService != null)
                {
                    Log.d("play_background", "serviceConnection: $backgroundPlayService")
                    // Restores the bar for a video that was already playing before the activity
                    // started.
                    setVIdeoTupleVIsibilty()
                    // Registering makes the service call onVideoChanged, onPlayVideo and
                    // onPauseVideo on this activity.
                    backgroundPlayService?.registerListener(this@FileManagerMainActivity)

                }

            }
            catch (e : Throwable)
            {
                // a failed binding is ignored
            }

        }

        override fun onServiceDisconnected(arg0: ComponentName?) {
            backgroundPlayService = null
        }
    }

    /**
     * Preferences file where the home exit branch of onBackPressed stores LAST_LOGIN in seconds.
     */
    private val sharedPrefFile = "com.example.new_file_manager"

    /**
     * Computed in onCreate from remote config counters. openRocksDownloaderScreen resets it to
     * false.
     */
    private var showVdExitAd: Boolean = false

    /**
     * Counts low-usage exits without a primary action. It is compared with the remote threshold
     * and reset to 0 whenever an ad is shown.
     */
    private var utilityCounter: Int = 0

    /**
     * One-shot guard, so the interstitial preload starts at most once per activity instance.
     */
    private var isHomePreloadStartRequested = false

    private var homeAdData: HomeAdDialog? = null
    private var lastHomeAdShowTime: Long = 0L

    /**
     * Hours between home promo dialogs, from remote config; 0 or less disables the dialog.
     */
    private var homeAdTimeInHrs: Long = 0

    /**
     * Back-press counter for the home exit. Most navigation entry points reset it to 0, so a press
     * made after visiting another screen does not count as the first of two.
     */
    private var exitOnClickTwice = 0

    private var nightmode = false

    private var gridLayout: Boolean = false

    /**
     * True from the moment search opens until onSearchCloseClick. The query listener ignores text
     * changes while it is false.
     */
    var isSearchOpen = false

    private var isShowUpdate: Boolean = false

    var itemsListFragtment : ItemsListFragment? = null
    var itemsListViewPagerFragment : ItemsListViewPagerFragment? = null

    private var whatIsClicked = ""

    private var searchMenuItem: MenuItem? = null

    val ltoViewModel: LimitedTimeOfferViewModel by viewModels()

    /**
     * Exit ad kind from remote config: 0 loads the rectangle banner and 1 loads the native exit
     * ad; other values load neither.
     */
    private var exitAdValue = 0L
    private var isShowAdsDuplicate = false

    /**
     * Set when showLtoBadge decides the badge may show. loadHomeFragment uses it to show the badge
     * again after a category screen hid it.
     */
    private var isVisibleLtoCheck = false
    /**
     * The hide_onboarding extra. null means onboarding may still run, and inAppMsg does nothing
     * until a value is set.
     */
    private var onboardingSharedPreferenceVal: String? = null
    /**
     * Fully qualified class name from the from_referrer extra, started by
     * checkFromReferrerAndLaunch.
     */
    private var fromReferrer: String? = null

    private var categoryClicked = 0L
    /**
     * Category id of the last list opened by onCategoryClickElse.
     */
    var folderClick = 0

    /**
     * Whether the bottom sheet's "more" layer is expanded. settleBottomSheet resets it to false
     * whenever the sheet hides.
     */
    private var isBottomMoreExpanded = false

    var sortByValue = -1
    var firstTimeValue = true
    /**
     * Folder stack of the list screen; the last entry is the folder on screen. onBackPressed pops
     * it and the reset helpers clear it.
     */
    var pathList= ArrayList<String>()
    var pathText = ""
    var fromVideoDownloaderStatusSaver: Boolean? =false

    private var businessStatusCount: Int =0

    /**
     * Set on entry to a feature and consumed, then cleared, by checkExitHighUsageFeatureAd. Only
     * one of each kind is remembered, so entering a second feature overwrites the first.
     */
    private var currentLowUsageFeatureId: Int? = null
    private var currentHighUsageFeatureId: Int? = null
    /**
     * Set by the whenAdReady callback when an entry interstitial shows, so the matching exit skips
     * its ad.
     */
    private var wasHighUsageEntryAdShown = false
    var dialogStatusSaver: BottomSheetDialog? = null
    private var statusCount: Int = 0
    /**
     * True only while a hide animation runs. It blocks repeated hides and lets slideBottomSheetIn
     * interrupt a hide.
     */
    private var isBottomSheetHiding = false
    private var bottomSheetAnim: ValueAnimator? = null
    /**
     * Non-null only while the banner is hidden for an expanded sheet. It holds the visibility to
     * restore.
     */
    private var bannerVisibilityBeforeSheetExpand: Int? = null
    /**
     * Set by onSearchOpenClick when search started on the home holder, which sends queries to
     * searchDataChanged and lets closing search pop back.
     */
    private var isSearchOnItemsFragment=false
    private var isSearchOnMoreItemsFragment=false

    /**
     * Animates the bottom action sheet's layout height instead of sliding it, so the content above
     * shrinks or grows with it. Any running height or view-property animation is cancelled first
     * and translation is reset. Cancelling a ValueAnimator fires its onAnimationEnd, so the old
     * run settles to its own target before the new start height is read.
     */
    private fun animateBottomSheetHeight(show: Boolean) {
        val bottomLayout = binding.bottomnavigation.root
        val lp = bottomLayout.layoutParams ?: return

        bottomSheetAnim?.cancel()
        bottomLayout.animate().cancel()
        bottomLayout.translationY = 0f

        // An explicit height (0 or more) is used as is. For WRAP_CONTENT or MATCH_PARENT the
        // current height counts only if the sheet is visible; a hidden sheet starts at 0.
        val startHeight = if (lp.height >= 0) lp.height
        else if (bottomLayout.isVisible) bottomLayout.height else 0

        // Example: showing a hidden WRAP_CONTENT sheet whose content measures 180 px animates 0 to
        // 180 over 320 ms. Hiding it animates 180 to 0 over 250 ms.
        val endHeight = if (show) measureBottomSheetHeight(bottomLayout) else 0

        // The sheet must be visible before growing from 0, or the animated heights would not be
        // drawn.
        if (show) bottomLayout.isVisible = true

        // Nothing to animate, for example a show while already at full height, or a hide of a
        // sheet already at 0. The final state is applied directly.
        if (startHeight == endHeight || (endHeight <= 0 && startHeight <= 0)) {
            settleBottomSheet(show)
            return
        }

        ValueAnimator.ofInt(startHeight, endHeight).apply {
            duration = if (show) 320L else 250L
            interpolator = if (show) MotionInterpolators.enter() else MotionInterpolators.exit()
            addUpdateListener { value ->
                lp.height = value.animatedValue as Int
                bottomLayout.layoutParams = lp
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // settleBottomSheet puts the height back to WRAP_CONTENT, so the sheet follows
                    // later content changes instead of keeping the last animated pixel value.
                    settleBottomSheet(show)
                }
            })
        }.also { bottomSheetAnim = it }.start()
    }

    /**
     * Records the current bounds of contentColumn's children. The bounds change and fade apply to
     * the layout change made right after this call, so it must come before the expand or collapse.
     */
    private fun beginBottomSheetTransition() {
        TransitionManager.beginDelayedTransition(
            binding.contentColumn,
            TransitionSet().apply {
                ordering = TransitionSet.ORDERING_TOGETHER
                addTransition(ChangeBounds())
                addTransition(Fade())
                duration = 320L
            }
        )
    }

    /**
     * On the item-list screen with search closed, a compact search icon replaces the full search
     * bar; every other state shows the bar. runCatching covers calls made before the views are
     * ready.
     */
    private fun applyItemsScreenSearchMode() {
        runCatching {
            if (binding.lastLayoutItmfragment.isVisible && !isSearchOpen) {
                ViewVisibility.hide(binding.homeSearchBar)
                ViewVisibility.show(binding.searchIconItm)
            } else {
                ViewVisibility.show(binding.homeSearchBar)
                ViewVisibility.hide(binding.searchIconItm)
            }
        }
    }

    /**
     * Runs on the IO dispatcher from initView. Cached app data is used when present; otherwise the
     * list from remote config is filtered.
     */
    private fun bannerAdCPData()
    {
        val appDataList = AppDataHolder.getDataList()
        if (appDataList.isNullOrEmpty().not())
        {
            NotInstalledFilter(this).filterNotInstalled(appDataList!!)
        }
        else
        {
            RemoteConfigUtils.getBannerAdCpData(this)?.let {
                NotInstalledFilter(this).filterNotInstalled(it.getAppList())
            }
        }
    }

    /**
     * The send, move, rename, copy-to and copy-path handlers all check the fragment in the holder
     * and then call the matching field, so an action only reaches the list type that is on screen.
     */
    private fun onBottomSheetSend(view: View) {
        val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.home_fragment_holder)
        if (fragment is ItemsListViewPagerFragment) {
            itemsListViewPagerFragment?.send()
        }
        if (fragment is ItemsListFragment) {
            itemsListFragtment?.send()
        }
    }

    private fun onBottomSheetMove(view: View) {
        val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.home_fragment_holder)
        if (fragment is ItemsListViewPagerFragment) {
            itemsListViewPagerFragment?.move()
        }
        if (fragment is ItemsListFragment) {
            itemsListFragtment?.move()
        }
    }

    /**
     * Saving statuses exists only on the plain list, so no holder check is made.
     */
    private fun onBottomSheetSaveStatuses(view: View) {

        itemsListFragtment?.saveStatuses()

    }

    private fun onBottomSheetRename(view: View) {
        val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.home_fragment_holder)
        if (fragment is ItemsListViewPagerFragment) {
            itemsListViewPagerFragment?.rename()
        }
        if (fragment is ItemsListFragment) {
            itemsListFragtment?.rename()
        }
    }

    private fun onBottomSheetCopyTo(view: View) {
        val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.home_fragment_holder)
        if (fragment is ItemsListViewPagerFragment) {
            itemsListViewPagerFragment?.copy_to()
        }
        if (fragment is ItemsListFragment) {
            itemsListFragtment?.copy_to()
        }
    }

    private fun onBottomSheetCopyPath(view: View) {
        val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.home_fragment_holder)
        if (fragment is ItemsListViewPagerFragment) {
            itemsListViewPagerFragment?.copy_path()
        }
        if (fragment is ItemsListFragment) {
            itemsListFragtment?.copy_path()
        }
    }






    /**
     * One listener shared by hide, unhide, compress, decompress, open-with, delete, more and
     * details, branching on the clicked view's id. The other bottom buttons get their own lambdas
     * in bottomSheetClickListener(), the function of the same name.
     */
    private val bottomSheetClickListener = View.OnClickListener { v ->
        when (v.id) {

            ResourceIds.id.bottom_hide -> {

                // when home fragment is either ItemsListFragment or ItemsListViewPagerFragment then hide()
                supportFragmentManager.findFragmentById(ResourceIds.id.home_fragment_holder).let {
                    if (it is ItemsListViewPagerFragment) {
                        itemsListViewPagerFragment?.hide()
                    }
                    if (it is ItemsListFragment) {
                        itemsListFragtment?.hide()
                    }
                }

            }

            ResourceIds.id.bottom_unhide -> {
                // when home fragment is either ItemsListFragment or ItemsListViewPagerFragment then unhide()
                supportFragmentManager.findFragmentById(ResourceIds.id.home_fragment_holder).let {
                    if (it is ItemsListViewPagerFragment) {
                        itemsListViewPagerFragment?.unhide()
                    }
                    if (it is ItemsListFragment) {
                        itemsListFragtment?.unhide()
                    }
                }
            }

            ResourceIds.id.bottom_compress -> {

                // when home fragment is either ItemsListFragment or ItemsListViewPagerFragment then compress()
                supportFragmentManager.findFragmentById(ResourceIds.id.home_fragment_holder).let {
                    if (it is ItemsListViewPagerFragment) {
                        itemsListViewPagerFragment?.compress()
                    }
                    if (it is ItemsListFragment) {
                        itemsListFragtment?.compress()
                    }
                }
            }

            ResourceIds.id.bottom_decompress -> {

                // when home fragment is either ItemsListFragment or ItemsListViewPagerFragment then decompress()
                supportFragmentManager.findFragmentById(ResourceIds.id.home_fragment_holder).let {
                    if (it is ItemsListViewPagerFragment) {
                        itemsListViewPagerFragment?.decompress()
                    }
                    if (it is ItemsListFragment) {
                        itemsListFragtment?.decompress()
                    }
                }

            }

            ResourceIds.id.bottom_openwith -> {

                // when home fragment is either ItemsListFragment or ItemsListViewPagerFragment then openWith()
                supportFragmentManager.findFragmentById(ResourceIds.id.home_fragment_holder).let {
                    if (it is ItemsListViewPagerFragment) {
                        itemsListViewPagerFragment?.openWith()
                    }
                    if (it is ItemsListFragment) {
                        itemsListFragtment?.openWith()
                    }
                }

            }

            ResourceIds.id.bottom_delete -> {

                // when home fragment is either ItemsListFragment or ItemsListViewPagerFragment then delete()
                supportFragmentManager.findFragmentById(ResourceIds.id.home_fragment_holder).let {
                    if (it is ItemsListViewPagerFragment) {
                        itemsListViewPagerFragment?.delete()
                    }
                    if (it is ItemsListFragment) {
                        itemsListFragtment?.delete()
                    }
                }
            }

            ResourceIds.id.bottom_more -> {
                // Toggles the second row of actions. The icon, the animated layout change and the
                // banner all follow the new state.
                isBottomMoreExpanded = !isBottomMoreExpanded

                binding.bottomnavigation.bottomMoreImg.setImageDrawable(
                    getDrawable(
                        if (isBottomMoreExpanded) ResourceIds.drawable.ic_sheet_more_expanded else ResourceIds.drawable.ic_sheet_more
                    )
                )

                beginBottomSheetTransition()

                if (isBottomMoreExpanded) binding.bottomnavigation.firstlayerBtmsheet.applyExpandedState() else binding.bottomnavigation.firstlayerBtmsheet.applyCollapsedState()

                // An expanded sheet covers the home banner area, so the banner is hidden while
                // expanded and restored on collapse.
                setBannerHiddenForExpandedSheet(isBottomMoreExpanded)

            }

            ResourceIds.id.bottom_details -> {
                // when home fragment is either ItemsListFragment or ItemsListViewPagerFragment then details()
                supportFragmentManager.findFragmentById(ResourceIds.id.home_fragment_holder).let {
                    if (it is ItemsListViewPagerFragment) {
                        itemsListViewPagerFragment?.details()
                    }
                    if (it is ItemsListFragment) {
                        itemsListFragtment?.details()
                    }
                }
            }


        }

    }


    // to check if Root is available on devices
    private fun checkIfRootAvailable() {
        lifecycleScope.launch(Dispatchers.IO) {
            delay(4*1000)
            try {
                config.isRootAvailable = RootChecker.isRootAvailable()
                if (config.isRootAvailable && config.enableRootAccess) {
                    // Asks for root only when it is both available and enabled. The callback
                    // stores whether access was granted, turning the setting off on refusal.
                    RootHelpers(this@FileManagerMainActivity).askRootIfNeeded { result ->
                        config.enableRootAccess = result
                    }
                }
            } catch (ignored: Throwable) {
            }
        }
    }

    // check if USB(OTG) device is inserted or not
    private fun checkOTGPath() {
        CoroutineScope(Dispatchers.IO).launch {
            if (!config.wasOTGHandled && hasPermission(2) && hasOTG() && config.OTGPath.isEmpty()) {
                getStorageDirectories { directories ->
                    directories.firstOrNull {
                        // The first storage directory that is neither internal storage nor the SD
                        // card is taken to be the OTG drive.
                        it.trimEnd('/') != getInternalStoragePath() && it.trimEnd('/') != getSDCardPath()
                    }?.let {
                        // OTG drive inserted
                        config.wasOTGHandled = true
                        config.OTGPath = it.trimEnd('/')
                    }
                }
            }
        }
    }

    /**
     * Resets isexitBannerAdvisible and bannerAdLoaded. The next home back press then goes through
     * the exit banner logic again, and onCategoryClickElse reloads the banner.
     */
    private fun closeExitBottomBannerAd() {
        hideAd()
        binding.banneradRectangle.visibility= View.GONE
        binding.exitOverlayBg.visibility = View.GONE
        isexitBannerAdvisible = false
        bannerAdLoaded = false
    }

    /**
     * Builds the status saver sheet once and keeps it in dialogStatusSaver. It opens fully
     * expanded, and skipCollapsed makes a drag down dismiss it instead of stopping half way.
     */
    private fun createBottomSheet(){
            statusBottomSheetView = StatusSaverBottomSheetBinding.inflate(layoutInflater)
        val dialog = BottomSheetDialog(this,R.style.BottomSheetDialogTheme)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.behavior.skipCollapsed = true
        dialog.setContentView(statusBottomSheetView!!.root)
        this.dialogStatusSaver = dialog

        try {
            statusBottomSheetView!!.waBusinessIcon.setImageResource(R.drawable.ic_wa_business)
        } catch (ignored: Throwable) {
        }


        // Only this tile and the close button dismiss the sheet; the other tiles leave it open
        // behind whatever they start.
        statusBottomSheetView?.waVideos?.setOnClickListener {
            AnalyticsHelper.logEventWithParam(this,"BTN_Status_Saver","action","wa_videos", false)
            lifecycleScope.launch { WhatsappVideosAction(this@FileManagerMainActivity).run() }
            dialogStatusSaver?.dismiss()
        }
        statusBottomSheetView?.waPhotos?.setOnClickListener() {
            AnalyticsHelper.logEventWithParam(this,"BTN_Status_Saver","action","wa_photos", false)
            lifecycleScope.launch { StatusSaverAction(this@FileManagerMainActivity).run() }
        }
        statusBottomSheetView?.waSavedStatus?.setOnClickListener {
            AnalyticsHelper.logEventWithParam(this,"BTN_Status_Saver","action","wa_saved_status", false)
            // Saved status loading runs in a standalone IO scope that is not cancelled with the
            // activity.
            CoroutineScope(Dispatchers.IO).launch {
                TempPathAction(Ref.ObjectRef<String>().apply { element = "" }, this@FileManagerMainActivity).run()
            }
        }
        statusBottomSheetView?.imgClose?.setOnClickListener {
            dialogStatusSaver?.dismiss()
        }
        statusBottomSheetView?.tgVideo?.setOnClickListener {
            AnalyticsHelper.logEventWithParam(this,"BTN_Status_Saver","action","tg_videos", false)
            lifecycleScope.launch { WhatsappBusinessVideosAction(this@FileManagerMainActivity).run() }
        }
        statusBottomSheetView?.tgPhoto?.setOnClickListener(){
            AnalyticsHelper.logEventWithParam(this,"BTN_Status_Saver","action","tg_photos", false)
            lifecycleScope.launch { WhatsappBusinessPhotosAction(this@FileManagerMainActivity).run() }
        }
        statusBottomSheetView?.tgSavedStatus?.setOnClickListener(){
            AnalyticsHelper.logEventWithParam(this,"BTN_Status_Saver","action","wa_business_saved_status", false)
            CoroutineScope(Dispatchers.IO).launch { TempPathLoader(this@FileManagerMainActivity).run() }
        }

        // Fills the native ad slot as soon as the sheet exists. Later shows call it again, and it
        // returns early when an ad is already visible.
        statusSaverAd()
    }

    // Called once a new folder has been created (or failed to be)
    private fun onNewItemCreated(isCreated: Boolean, name: String) {
        if (isCreated) {
            clearSearchQuery()

            itemsListFragtment?.openPath(pathList[pathList.size - 1])

            if (itemsListFragtment?.binding?.zrpFile?.visibility == View.VISIBLE) {
                itemsListFragtment?.binding?.zrpFile?.hide()
                itemsListFragtment?.binding?.itemListRv?.beVisible()
            }

            updateDatabase(true)
            toast(ResourceIds.string.folder_created)
        } else toast(R.string.a1)
    }

    /**
     * Does nothing unless remote config enables the welcome notification. The request code is
     * random in 0 to 999. From Android 12 a PendingIntent must declare its mutability, hence
     * FLAG_IMMUTABLE on that branch.
     */
    private fun createWelcomeNotification() {
        if (RemoteConfigUtils.isWelcomeNotificationEnabled(this)) {
            try {
                val random = Random()
                val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.getActivity(
                        this, random.nextInt(1000), Intent("ACTION_FILE_MANAGER_SPLASH_SCREEN").apply {
                            putExtra("FROM_WELCOME_NOTIFICATION", true)
                        },
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                } else {
                    PendingIntent.getActivity(
                        this, random.nextInt(1000), Intent("ACTION_FILE_MANAGER_SPLASH_SCREEN").apply {
                            putExtra("FROM_WELCOME_NOTIFICATION", true)
                        },
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }
                GenericNotificationManager.createWelcomeNotification(applicationContext, pendingIntent)
            } catch (e: Throwable) {
            }
        }
    }
    /**
     * Tree mode is offered only where the list fragment allows it. The home screen and any other
     * fragment allow it.
     */
    private fun currentScreenAllowsTree(): Boolean {
        val current = supportFragmentManager.findFragmentById(ResourceIds.id.home_fragment_holder)
        return when (current) {
            is ItemsListFragment -> current.treeModeAllowed()
            is ItemsListViewPagerFragment -> current.treeModeAllowed()
            else -> true
        }
    }

    /**
     * Enables or disables every bottom action except send, more and details, so a share-only
     * selection can still be sent.
     */
    private fun doOtherOptionWork(workOtherOption: Boolean) {
        binding.bottomnavigation.run {
            bottomMove.setBottomActionEnabled(workOtherOption)
            bottomRename.setBottomActionEnabled(workOtherOption)
            bottomCopyto.setBottomActionEnabled(workOtherOption)
            bottomCopyPath.setBottomActionEnabled(workOtherOption)
            bottomHide.setBottomActionEnabled(workOtherOption)
            bottomUnhide.setBottomActionEnabled(workOtherOption)
            bottomCompress.setBottomActionEnabled(workOtherOption)
            bottomDecompress.setBottomActionEnabled(workOtherOption)
            bottomOpenwith.setBottomActionEnabled(workOtherOption)
            bottomDelete.setBottomActionEnabled(workOtherOption)
        }
    }

    /**
     * ACTION_SEND with a mailto selector limits the chooser to email apps while keeping the
     * subject and body extras.
     */
    private fun sendFeedbackEmail(activity: FileManagerMainActivity, versionCode: String) {
        val emailIntent = Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:" + ExternalLinks.getFeedbackEmail()))
        val mailIntent = Intent(Intent.ACTION_SEND)
        mailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(ExternalLinks.getFeedbackEmail()))
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, "File Manager feedback")
        mailIntent.putExtra(Intent.EXTRA_TEXT, "App Version $versionCode")
        mailIntent.selector = emailIntent
        activity.startActivity(Intent.createChooser(mailIntent, "Send email..."))
    }

    private fun openWebsite(activity: FileManagerMainActivity) {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(ExternalLinks.getWebsiteUrl()))
        activity.startActivity(browserIntent)
    }

    private fun createEventTracker(activity: FileManagerMainActivity) = EventTracker.getInstance(activity)
    /**
     * Records the dismissal time on the IO dispatcher. showLtoBadge then keeps the badge hidden
     * for two hours after it.
     */
    fun hideLtoBadge() {
        try {
            crown?.clearAnimation()
        } catch (e: Throwable) {
        }
        isVisibleLtoCheck = false
        ltoFab?.visibility = View.GONE
        lifecycleScope.launch(Dispatchers.IO) {
            PreferenceStore.putLong(this@FileManagerMainActivity, "LTO_BADGE_CANCEL_TIME", System.currentTimeMillis())
        }
    }

    /**
     * Waits for onboarding: it returns until onboardingSharedPreferenceVal has been set by the
     * intent, the notification permission result or the onboarding return.
     */
    private fun inAppMsg() {
       if(onboardingSharedPreferenceVal==null){
           return
       }
      checkFromReferrerAndLaunch()
    }

    /**
     * Counts and sizes are always fetched. Recent files are fetched only when AppDataHolder has no
     * cached keys, since recentFetchCompleted fills that cache.
     */
    private fun initFileManager() {
        viewModel?.fetchCount(this)
        fragment?.fetchSizeOfDownloadFolder()
        fragment?.fetchInstalledAppsSize()
        if (com.simplemobiletools.filemanager.pro.AppDataHolder.mfinalValues?.mKeys == null || com.simplemobiletools.filemanager.pro.AppDataHolder.mfinalValues?.mKeys?.isEmpty() == true) {
            viewModel?.fetchRecent(this)
        }
        val newUri: Uri? = intent.data
        val path = newUri?.path
        // A VIEW intent that points at a file opens that file directly; directories are left to
        // the normal home screen.
        if (intent?.action == Intent.ACTION_VIEW && newUri != null && path != null && !File(path).isDirectory) {
            tryOpenPathIntent(path, false)
        }
    }
    /**
     * Inflates a new bar on every call and replaces whatever flAppBaseBar held, so listeners
     * always act on the views currently shown.
     */
    private fun initVideoTuple() {
        val videoTupleView = layoutInflater.inflate(ThemeR.layout.s, null)

        mVideoTuple = videoTupleView.findViewById(ThemeR.id.c0)
        videoImage = videoTupleView.findViewById(ThemeR.id.a0)
        videoTitle = videoTupleView.findViewById(ThemeR.id.f0)
        videoDuration = videoTupleView.findViewById(ThemeR.id.Z)
        val videoPrev = videoTupleView.findViewById<AppCompatImageButton>(ThemeR.id.e0)
        videoPlayIcon = videoTupleView.findViewById(ThemeR.id.d0)
        val videoNext = videoTupleView.findViewById<AppCompatImageButton>(ThemeR.id.b0)
        val videoStop = videoTupleView.findViewById<AppCompatImageButton>(ThemeR.id.e)

        // Tapping the bar opens the audio player while audio is playing; otherwise
        // InitVideoTupleThread runs on the activity's lifecycle.
        mVideoTuple?.setOnClickListener {
            if (PlaybackUtils.isAudioPlaying()) {
                try {
                    startActivity(Intent(applicationContext, BackgroundAudioPlayerActivity::class.java))
                } catch (e: Exception) {
                }

            }
            else {
                InitVideoTupleThread(this).executeForActivityLifeCycle(this)

            }
        }

        videoPlayIcon?.setOnClickListener {
            backgroundPlayService?.let {
                // A null play state means the service cannot tell, so the tap is ignored.
                if (it.isPlaying() == null) {
                } else if (it.isPlaying() == true) {
                    it.pause()
                    videoPlayIcon?.setImageResource(ThemeR.drawable.I)
                } else {
                    it.play()
                    videoPlayIcon?.setImageResource(ThemeR.drawable.H)
                }
            }
        }

        videoPrev.setOnClickListener {
            backgroundPlayService?.playPrevious()
        }

        videoNext.setOnClickListener {
            backgroundPlayService?.playNext()
        }

        // Stopping is sent as an action to the service rather than through the binder, and the bar
        // is hidden at once.
        videoStop.setOnClickListener {
            try {
                val intent = Intent(applicationContext, CommonBackgroundPlayService::class.java)
                intent.action = "action_stop"
                startForegroundService(intent)
                binding.flAppBaseBar.visibility = View.GONE
            } catch (e: Exception) {
            }
        }

        binding.flAppBaseBar.removeAllViews()
        binding.flAppBaseBar.addView(videoTupleView)
        Log.d("play_background", "initVideoTuple: ${binding}.flAppBaseBar")
    }

    /**
     * Runs from the onCreate coroutine after the permission check. It reads preferences on the IO
     * dispatcher, decides the entry ad, creates the view model, chooses the first screen from the
     * intent extras and wires every toolbar, search and exit banner control.
     */
    private fun initView() {

        startJob()

        // The stored NIGHT_MODE preference sets both nightmode and darktheme; it is read off the
        // main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            nightmode = PreferenceStore.getBoolean(this@FileManagerMainActivity, "NIGHT_MODE", false)
            darktheme = nightmode
            // isShowHomeAd runs here on the IO dispatcher and posts its dialog back to the main
            // thread itself.
            isShowHomeAd()
            bannerAdCPData()
        }
        checkOTGPath()

        lifecycleScope.launch {

            if (runOnMainDispatcher { checkPremium() }) {
                binding.premiumicon.hide()
            }
        }

        isShowUpdate = intent.getBooleanExtra("IS_SHOW_INAPP_UPDATE", false)

        lifecycleScope.launch {

            newUser = withContext(Dispatchers.IO) {
                isFirstTimeUser()
            }
            // The welcome flow runs only when isFirstTimeUser() returns false. It is marked seen before
            // the notification is built.
            if (!newUser) {
                withContext(Dispatchers.IO) {
                    markFirstTimeUser()
                }
                if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.S){
                    AnalyticsHelper.logEventWithParam(this@FileManagerMainActivity, "HomeScreen", "first_time_user", "", false)
                    createWelcomeNotification()
                    withContext(Dispatchers.IO)
                    {
                        saveFirstTimeEnteredTime()

                    }
                }
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
                    runCatching {
                        if (ContextCompat.checkSelfPermission(this@FileManagerMainActivity, Manifest.permission.POST_NOTIFICATIONS) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                            if (notificationManager.areNotificationsEnabled()) {
                                createWelcomeNotification()
                                withContext(Dispatchers.IO) {
                                    markFirstTimeUser()
                                }
                            }
                        }
                    }
                }
            }
        }

        fromNotification = intent.getBooleanExtra("FROM_NOTIFICATION", false)
        if (!fromNotification) {
            // Without a notification entry, the entry interstitial shows only when its remote
            // switch and the placeholder check both pass. Both are read on the IO dispatcher.
            if (showAd) {
                
                lifecycleScope.launch {
                    val adEnabled = withContext(Dispatchers.IO) { checkEntryInstEnabled() }

                    if (adEnabled) {
                        if (withContext(Dispatchers.IO) { isPlaceholderDisabled() }) {

                            val adPath = withContext(Dispatchers.IO) { loadEntryInterstitialId() }
                            showAdById(this@FileManagerMainActivity, adPath) {}
                        }

                    }
                }
            }
        } else {
            // Coming from a notification, the interstitial already held by InterstitialManager is
            // shown, and the holder is cleared both when it shows and right after show(), so the
            // same ad is not shown twice.
            val interstitialAd = InterstitialManager.getOrCreateInstance().interstitialAd
            InterstitialManager.getOrCreateInstance().interstitialAd?.setAdEventCallback(object : com.example.resources.InterstitialAdEventCallback {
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
                    InterstitialManager.getOrCreateInstance().assignInterstitialAd(null)
                }

                override fun onAdShowedFullScreenContent(params: com.example.resources.FullscreenAdShowEventParams) {

                }
            })
            InterstitialManager.getOrCreateInstance().interstitialAd?.show(this)
            InterstitialManager.getOrCreateInstance().assignInterstitialAd(null)
        }
        // Scoped to the activity, so the view model and its LiveData outlive configuration changes
        // while fragments share it.
        viewModel = ViewModelProvider(this).get(DataViewModel::class.java)
        viewModel?.fetchSavedStatusCount()
        viewModel?.fetchBusinessSavedStatusCount()

        // Status counts arrive asynchronously. Each update is stored and written to the sheet if
        // the sheet exists.
        viewModel?.saved_status?.observe(this) { onSavedStatusCountChanged(it) }

        viewModel?.business_saved_status?.observe(this) { onBusinessSavedStatusCountChanged(it) }

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (fromVideoDownloaderStatusSaver != true) {
            initFileManager()
            checkIfRootAvailable()
        }
        lifecycleScope.launch(Dispatchers.IO) {
            // Stores the first launch time once; any stored value of 1 or more is kept.
            val IS_SHARED = LaunchTimePreferences.getInstance(applicationContext).getFirstLaunchTime()
            if (IS_SHARED < 1) {
                LaunchTimePreferences.getInstance(applicationContext).setFirstLaunchTime(System.currentTimeMillis())
            }
        }
        val OLD_SCREEN_SHOT = intent.getBooleanExtra("OLD_SCREEN_SHOT", false)

        fromVideoDownloaderStatusSaver =
            intent.getBooleanExtra("FROM_VIDEO_DOWNLOADER_STATUS_SAVER_EXTRA", false)

        // Status saver entry from the downloader. Both type branches open category 14 with a video
        // or photo filter; they differ only in whether the path is resolved on the IO dispatcher
        // or through runOnMainDispatcher.
        if (fromVideoDownloaderStatusSaver == true) {

            val TYPE_WA_OR_TELEGRAM = intent.getIntExtra("TYPE_WA_OR_TELEGRAM_EXTRA", -1)

            val STATUS_TYPE = intent.getStringExtra("STATUS_TYPE_EXTRA")
            if (TYPE_WA_OR_TELEGRAM == 901) {

                when (STATUS_TYPE) {

                    "Whatsapp Videos" -> {
                        lifecycleScope.launch {
                            val mixedPath = withContext(Dispatchers.IO) { StatusSaverPathAction().run() }
                            onCategoryClick(14, mixedPath, false, VideoCategory(), TYPE_WA_OR_TELEGRAM, STATUS_TYPE)
                        }
                    }

                    "Whatsapp Photos" -> {

                        lifecycleScope.launch {
                            val mixedPath = withContext(Dispatchers.IO) { StatusSaverPathAction().run() }
                            onCategoryClick(14, mixedPath, false, PhotoCategory(), TYPE_WA_OR_TELEGRAM, STATUS_TYPE)
                        }
                    }

                    "Saved Status" -> {
                        var path = ""
                        CoroutineScope(Dispatchers.IO).launch {
                            VideoDownloaderStatusLoader(this@FileManagerMainActivity, TYPE_WA_OR_TELEGRAM, STATUS_TYPE).run()
                        }

                    }
                }
            } else if (TYPE_WA_OR_TELEGRAM == 902) {

                when (STATUS_TYPE) {

                    "Whatsapp Videos" -> {
                        lifecycleScope.launch {
                            val mixedPath = runOnMainDispatcher { StatusSaverPathAction().run() }
                            onCategoryClick(14, mixedPath, false, VideoCategory(), TYPE_WA_OR_TELEGRAM, STATUS_TYPE)
                        }
                    }

                    "Whatsapp Photos" -> {

                        lifecycleScope.launch {
                            val mixedPath = runOnMainDispatcher { StatusSaverPathAction().run() }
                            onCategoryClick(14, mixedPath, false, PhotoCategory(), TYPE_WA_OR_TELEGRAM, STATUS_TYPE)
                        }
                    }

                    "Saved Status" -> {
                        var path = ""
                        CoroutineScope(Dispatchers.IO).launch {
                            VideoDownloaderStatusLoader(this@FileManagerMainActivity, TYPE_WA_OR_TELEGRAM, STATUS_TYPE).run()
                        }
                    }
                }
            }
        } else {

            // Entry from the clean-up flow opens old screenshots or large files; every other entry
            // shows the home fragment.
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

        // The language sheet is considered only until isShowLanguage() is true. The first pass
        // records a time, and later passes show the sheet once more than 3,600,000 ms have passed
        // since then. For example, a time saved at 1,000,000 shows the sheet once the current time
        // passes 4,600,000.
        lifecycleScope.launch {
            val isShownT = withContext(Dispatchers.IO) { isShowLanguage(this@FileManagerMainActivity) }
            if (isShownT) {
                return@launch
            }

            val lastLangTime = withContext(Dispatchers.IO) { languageTime(this@FileManagerMainActivity) }
            if (lastLangTime == 0L) {
                withContext(Dispatchers.IO) { updateLanguageTime(this@FileManagerMainActivity) }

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

        // The saved mode is read on the IO dispatcher, then the toggle icon is updated on the main
        // thread.
        lifecycleScope.launch {
            viewMode = withContext(Dispatchers.IO) { savedViewMode(this@FileManagerMainActivity) }
            gridLayout = viewMode == 1
            applyViewModeIcon()
        }

        binding.sortby.setOnClickListener {
            lifecycleScope.launch { showSortMenu() }
        }

        binding.threedot.setOnClickListener {
            lifecycleScope.launch { showThreeDotMenu() }
        }

        binding.changeLayout.setOnClickListener { onViewModeClick(it) }

        // This control closes the exit banner and finishes the activity; the overlay and the two
        // close controls only close the banner.
        binding.tvPressExitBannerRec.setOnClickListener {
            closeExitBottomBannerAd()
            finish()
        }

        binding.exitOverlayBg.setOnClickListener {
            closeExitBottomBannerAd()
        }

        binding.closeExitAd.setOnClickListener {
            closeExitBottomBannerAd()
        }

        binding.exitCancelBannerRec.setOnClickListener {
            closeExitBottomBannerAd()
        }

        binding.premiumicon.setOnClickListener {
            onPremiumIconClick(it)
        }

        binding.hiderx.setOnClickListener { onHiderxClick(it) }

        binding.searchContainer.setOnClickListener { onSearchClick(it) }
        binding.searchIconItm.setOnClickListener {
            onSearchIconClick(it)
        }



        binding.setting.setOnClickListener { onSettingsClick(it) }

        bottomSheetClickListener()

        // Back arrow: it closes an open search first. Otherwise, inside the large-video view it
        // restores the back icon and padding and returns the fragment to its list.
        binding.backMain.setOnClickListener {
            if (isSearchOpen) {
                onSearchCloseClick()
                binding.searchDf.onActionViewCollapsed()
            } else if (itemsListFragtment?.isLargeVideoFragment == true) {
                binding.backMain.setImageResource(R.drawable.ic_back)
                binding.backMain.setPadding(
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

        // Opening search swaps the back control to the back icon with a larger start padding and
        // tells the view pager its search is open.
        binding.searchDf.setOnSearchClickListener {
            isSearchOpen = true
            binding.backMain.setImageResource(R.drawable.ic_back)
            binding.backMain.setPadding(
                resources.getDimensionPixelSize(R.dimen.view_max_margin),
                resources.getDimensionPixelSize(R.dimen.view_min_margin),
                resources.getDimensionPixelSize(R.dimen.view_min_margin),
                resources.getDimensionPixelSize(R.dimen.view_min_margin)
            )
            if (supportFragmentManager.findFragmentById(AppR.id.home_fragment_holder) is ItemsListViewPagerFragment) {
                itemsListViewPagerFragment?.searchViewIsOpened()
            }
        }

        // Returning true overrides SearchView's default close handling, so the view does not clear
        // or iconify itself; the activity's own close logic decides what happens.
        binding.searchDf.setOnCloseListener {

            if (isSearchOpen) {
                onSearchCloseClick()
            } else {
                binding.backMain.setImageResource(R.drawable.ic_more)
                binding.backMain.setPadding(
                    resources.getDimensionPixelSize(R.dimen.view_min_margin),
                    resources.getDimensionPixelSize(R.dimen.view_min_margin),
                    resources.getDimensionPixelSize(R.dimen.view_min_margin),
                    resources.getDimensionPixelSize(R.dimen.view_min_margin)
                )
            }
            if (supportFragmentManager.findFragmentById(AppR.id.home_fragment_holder) is ItemsListViewPagerFragment) {
                itemsListViewPagerFragment?.setBackOnClickHome()
            }
            true
        }


        binding.searchDf.apply {


            isSubmitButtonEnabled = false
            queryHint = getString(R.string.T0)

            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String): Boolean {


                    // Text changes are handled only while search is open. Non-empty text goes to
                    // home search, the view pager's item search or the folder search; empty text
                    // restores the unfiltered lists.
                    if (isSearchOpen) {
                        if (!TextUtils.isEmpty(newText)) {

                            if (isSearchOnItemsFragment) {
                                itemsListFragtment?.searchDataChanged(newText)
                            } else {
                                val fragment =
                                    supportFragmentManager.findFragmentById(AppR.id.home_fragment_holder)
                                if (fragment is ItemsListViewPagerFragment) {
                                    itemsListViewPagerFragment?.searchItem(newText)
                                }

                                if (fragment is ItemsListFragment) {
                                    itemsListFragtment?.searchInFolder(newText)
                                }
                            }

                        } else {

                            itemsListFragtment?.hideOnlyZrp()
                            itemsListFragtment?.searchTextIsEmpty()

                            if (supportFragmentManager.findFragmentById(AppR.id.home_fragment_holder) is ItemsListViewPagerFragment) {
                                itemsListViewPagerFragment?.searchTextIsEmpty()
                            }

                        }
                    }
                    return true

                }

                override fun onQueryTextSubmit(query: String): Boolean {
                    // Track the keyword length and result count on submit

                    val resultCount  = itemsListFragtment?.mainAdapter?.itemCount ?: 0

                    AsdFmEvents.track(this@FileManagerMainActivity, "search_used", mapOf(
                        "keyword_length" to query.length.toString(),
                        "result_count"   to resultCount.toString(),
                    ) )
                    // False lets SearchView run its default submit handling after the event is
                    // tracked.
                    return false
                }
            })

        }

        // Sets the search text colors from the night mode setting, read on the IO dispatcher; the
        // hint color is the same in both modes.
        lifecycleScope.launch {
            val searchText = findViewById<SearchView>(AppR.id.search_df)
                ?.findViewById<EditText>(com.google.android.material.R.id.search_src_text)
            val nightMode = withContext(Dispatchers.IO) { isNightModeEnabled() }
            if (nightMode) {
                searchText?.setTextColor(resources.getColor(CommonsR.color.l))
            } else {
                searchText?.setTextColor(resources.getColor(CommonsR.color.f))
            }
            searchText?.setHintTextColor(resources.getColor(CommonsR.color.k))
        }

    }

    /**
     * Stores the count first so setSavedStatusCount can redraw it whenever the sheet is shown
     * later.
     */
    private fun onSavedStatusCountChanged(count: Int) {
        statusCount = count
        setSavedStatusCount()
    }

    private fun onBusinessSavedStatusCountChanged(count: Int) {
        businessStatusCount = count
        setbusinessSavedStatusCount()
    }

    private fun onCreateFolderClick(v: View) {
        lifecycleScope.launch {
            createNewItem()
        }
    }

    private fun onDeleteFolderClick(v: View) {
        lifecycleScope.launch {
            runDeleteFolder(this@FileManagerMainActivity)
        }
    }

    /** Deletes the selection of the list on screen, as the bottom bar's delete does. */
    private fun runDeleteFolder(activity: FileManagerMainActivity) {
        when (activity.supportFragmentManager.findFragmentById(R.id.home_fragment_holder)) {
            is ItemsListViewPagerFragment -> activity.itemsListViewPagerFragment?.delete()
            is ItemsListFragment -> activity.itemsListFragtment?.delete()
        }
    }

    /** Whether an interstitial is ready to show when the downloader is left. */
    private fun loadVdExitAdResult() = InterstitialAdPreloadedSnippets.isAdAvailable()

    /** Shows the bound player's current track on the bar (it may have moved on since the bar was filled). */
    private fun setVideoInfoTuple(title: TextView, image: ImageView, duration: TextView) {
        val video = backgroundPlayService?.currentVideo() ?: return
        title.text = video.file_name
        duration.isVisible = !video.file_duration_inDetail.isNullOrEmpty()
        duration.text = "Duration : " + video.file_duration_inDetail
        Glide.with(this).load(video.file_path).placeholder(com.ixrovel.themelibrary.R.drawable.video_placeholder).into(image)
    }

    // Toggle View
    private fun onViewModeClick(v: View) {
        val fragment = supportFragmentManager.findFragmentById(R.id.home_fragment_holder)
        val allowTree = currentScreenAllowsTree()

        val nextMode = nextViewMode(viewMode, allowTree)
        viewMode = nextMode
        gridLayout = nextMode == 1
        lifecycleScope.launch(Dispatchers.IO) { saveViewMode(allowTree, nextMode) }
        applyViewModeIcon()

        if (fragment is ItemsListFragment) {
            // Only the fragment type in the holder is updated; the view pager applies the mode to
            // its current tab.
            itemsListFragtment?.applyViewMode(viewMode)
        }
        if (fragment is ItemsListViewPagerFragment) {
            itemsListViewPagerFragment?.applyViewModeToCurrentTab(viewMode)
        }
    }

    // Exit
    private fun onExitClick(v: View) {

        // A standalone scope is used, not lifecycleScope, so saveLastLogin is not cancelled when
        // super.onBackPressed() finishes the activity.
        CoroutineScope(Dispatchers.IO).launch {
            saveLastLogin()
        }


        super.onBackPressed()
    }

    private fun onExitBannerCloseClick(v: View) {
        closeExitBottomBannerAd()
    }

    private fun onExitBannerDismissClick(v: View) {
        closeExitBottomBannerAd()
    }

    /**
     * Closes the banner first, then opens the banner link; a missing handler is caught.
     */
    private fun onExitBannerActionClick(v: View) {
        closeExitBottomBannerAd()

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

    /**
     * Resets the exit counter and closes the exit banner before opening the hider screen through
     * hiderxLauncher.
     */
    private fun onHiderxClick(v: View) {

        exitOnClickTwice = 0
        if (isexitBannerAdvisible)
            closeExitBottomBannerAd()
        val intent = Intent(this, com.beldarex.hiderx.activity.HiderxSplashScreen::class.java)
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

        // Records settings as a low-usage feature before opening it, so its return goes through
        // checkExitHighUsageFeatureAd.
        onLowUsageFeatureEntered(SETTINGS_ID)

        eventTracker.trackEvent("hp_event", mapOf("action" to "settings"))
        if (isexitBannerAdvisible)
            closeExitBottomBannerAd()
        // With the placeholder disabled, settings opens directly; otherwise it opens from the
        // frequency-capped interstitial's callback.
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
        itemsListFragtment?.searchClicked = true

        // From the home holder, search switches to category 9 through onCategoryClick and marks
        // queries for searchDataChanged. Anywhere else it searches the current list.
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

    /**
     * Search started from home opened a category screen, so a back press leaves it before the
     * search state is reset. The hint is shown again and the search icon or bar mode is reapplied.
     */
    private fun onSearchCloseClick(): Boolean {
        if (isSearchOnItemsFragment) {
            onBackPressed()
        }

        isSearchOpen = false
        binding.myhint.setVisibility(View.VISIBLE)
        itemsListFragtment?.searchClosed()

        applyItemsScreenSearchMode()
        return false
    }

    // Show Cp Ad on Home Screen once the configured number of hours has passed since the last one
    private fun isShowHomeAd() {



        if (PremiumChecker.isPremium())
            return
        try {
            homeAdData = RemoteConfigUtils.getHomeAdDialogData(this)

            homeAdTimeInHrs = RemoteConfigUtils.getHomeAdTimeHrs(this)

            lastHomeAdShowTime = PrefsAccessor.getLong(this, "HOME_AD_TIME")

            if (lastHomeAdShowTime == 0L) {
                lastHomeAdShowTime = System.currentTimeMillis()
                PrefsAccessor.putLong(this, "HOME_AD_TIME", System.currentTimeMillis())

            }

            // The interval is hours converted to milliseconds. Example: 6 hours gives 21,600,000
            // ms, so a dialog last shown at T may show again after T + 21,600,000.
            if (homeAdTimeInHrs > 0 &&
                System.currentTimeMillis() - lastHomeAdShowTime > homeAdTimeInHrs * 60 * 60 * 1000
            ) {

                val adData = homeAdData
                if (adData != null && !TextUtils.isEmpty(adData.appUrl)) {

                    // appUrl is checked as a package name; the dialog is skipped when that package
                    // is already installed.
                    if (!isPackageExist(this, adData.appUrl)) {

                        lifecycleScope.launch(Dispatchers.Main) {
                            if (ThemeUtils.isActivityAlive(this@FileManagerMainActivity)) {
                                showCPAdDialog(adData)
                                AnalyticsHelper.logEventWithParam(
                                    this@FileManagerMainActivity,
                                    "Home_screen_CP_Ad",
                                    "shown",
                                    "shown",
                                    false
                                )
                            }
                        }
                        // The new timestamp restarts the interval as soon as the dialog is queued.
                        PrefsAccessor.putLong(this, "HOME_AD_TIME", System.currentTimeMillis())


                    }
                }
            }
        } catch (e: Exception) {
        } catch (e: Error) {
        }
    }

    /**
     * Sort is hidden on the root-level Audio, Videos and Photos folders and shown everywhere else,
     * including when no home fragment exists.
     */
    private fun isSortByVisible(): Boolean {
        val currentPath = fragment?.currentPath
        return !(currentPath == AppHelper.getRootPath(this) + "/Audio"
                || currentPath == AppHelper.getRootPath(this) + "/Videos"
                || currentPath == AppHelper.getRootPath(this) + "/Photos")
    }

    /**
     * True for the twelve sort menu ids: three pairs of size, date and name orders, in two id
     * sets.
     */
    internal fun isSortChoice(itemId: Int): Boolean {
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
    /**
     * LanguageLoadTask loads and shows the language sheet; initView calls this once the one-hour
     * wait has passed.
     */
    private fun languageBottomSheet(context: Activity) {
        val languageSheetTask = LanguageLoadTask(context)
        languageSheetTask.execute()
    }
    /**
     * Launch PDF file using PdfViewerActivity
     */
    private fun launchPdfViewer(item: ListItem) {
        resultLauncher.launch(
            PdfViewerActivity.launchPdfFromPath(
                this,
                item.path,
                item.name,
                "dir",
                true
            )
        )
    }

    /**
     * Opens the item's path with tryOpenPathIntent on the UI thread
     */
    private fun openPathOnUiThread(item: ListItem) {
        // tryOpenPathIntent starts an activity, so it is posted to the UI thread in case the
        // caller is on a background thread.
        runOnUiThread {
            tryOpenPathIntent(item.path, false)
        }
    }

    private fun onShareResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            markPrimaryActionCompleted()
        }
        checkExitHighUsageFeatureAd {
            Rateus_layer_filemanager.showRateUsLayer(this)
        }
    }

    /**
     * Shows the home screen.
     *
     * Creates and attaches ItemsFragment on the first call; afterwards it refreshes
     * recent files, counts and the saved status count and notifies the fragment's ad.
     */
    private fun loadHomeFragment() {
        // Home never has search open, so the flag is cleared before the holders are switched.
        isSearchOpen = false
        try {
            // Shows the home holder and empties the category holder's views; the category fragment
            // stays in the fragment manager until it is replaced.
            binding.homeFragmentHolder01.visibility = View.VISIBLE
            binding.homeFragmentHolder.visibility = View.GONE
            isVisibleLtoBadge()
            try {
                binding.homeFragmentHolder.removeAllViews()
            } catch (e: Throwable) {
            }

            val fragmentManager = supportFragmentManager
            // First call: create and attach the home fragment. commitAllowingStateLoss lets this
            // run even after the state was saved. Later calls only refresh data and ads.
            if (fragment == null) {
                fragment = ItemsFragment()
                fragment!!.setDeleteShortcut(this)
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


    /**
     * Premium users get nothing. The container is detached from any earlier parent, because a View
     * can have only one parent and addView would throw otherwise.
     */
    private fun loadNative(nativeAd: NativeAd, adContainer: LinearLayout?) {
        if (adContainer != null && !PremiumChecker.isPremium()) {
            try {

                val parentLayout = adContainer.parent as? ViewGroup
                parentLayout?.removeView(adContainer)


                val nativeAdView = adContainer.findViewById<NativeAdView>(R.id.ad_status_saver)
                nativeAdView?.let {
                    HiderUtils.populateNativeAdFull(nativeAd, it)
                }

                statusBottomSheetView?.nativeAdStatusSaver?.removeAllViews()
                statusBottomSheetView?.nativeAdStatusSaver?.addView(adContainer)
                statusBottomSheetView?.nativeAdStatusSaver?.visibility =
                    View.VISIBLE
            } catch (ignored: Throwable) {
            }
        }
    }

    /**
     * Measures the height the sheet's content wants at the parent's exact width. The height is set
     * to WRAP_CONTENT only for the measure pass and then restored. Before the parent has been laid
     * out (width 0) the current height is returned instead.
     */
    private fun measureBottomSheetHeight(bottomSheet: View): Int {
        val parentWidth = ((bottomSheet.parent as? View) ?: binding.contentColumn)
            .width
            .takeIf { it > 0 }
            ?: return bottomSheet.height

        val oldLayoutParams = bottomSheet.layoutParams
        val oldHeight = oldLayoutParams.height

        oldLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        bottomSheet.measure(
            View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val measuredHeight = bottomSheet.measuredHeight
        oldLayoutParams.height = oldHeight

        return measuredHeight
    }

    private fun applyViewModeIconOnMoreItems() {
        try {
            applyViewModeIcon()
        } catch (_: Throwable) {
        }
    }

    /**
     * Receiving the result ends onboarding, so inAppMsg may now start the referrer screen. With
     * permission and notifications on, the inactive-user worker is scheduled and, for users not
     * marked first-time, the welcome notification is posted once.
     */
    private fun onNotificationPermissionResult(isGranted: Boolean) {
        onboardingSharedPreferenceVal = "true"
        inAppMsg()
        if (isGranted && (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).areNotificationsEnabled()) {
            scheduleInactiveUserWorker()
            if (newUser) return
            createWelcomeNotification()
            lifecycleScope.launch(
                context = Dispatchers.IO,
                block = { markFirstTimeUser() }
            )
        }
    }

    /**
     * Common path back to the home screen from a category list: restores the toolbar state, hides
     * the category banner, clears the folder stack, reloads home and shows the rate-us layer.
     */
    private fun resetToHomeScreen() {
        binding.setting.visibility = View.VISIBLE
        binding.backMain.visibility = View.GONE
        binding.lastLayout.showView()
        binding.lastLayoutItmfragment.hideView()
        applyItemsScreenSearchMode()
        hideAd()

        pathList.clear()
        itemsListFragtment?.hideOnlyZrp()
        binding.setting.visibility = View.VISIBLE
        loadHomeFragment()
        Rateus_layer_filemanager.showRateUsLayer(this)
    }

    private fun resetExitCounter() {
        exitOnClickTwice = 0
    }

    /**
     * Same as resetToHomeScreen, and also shows the search hint again.
     */
    private fun resetToHomeScreenWithHint() {
        binding.setting.visibility = View.VISIBLE
        binding.backMain.visibility = View.GONE
        binding.lastLayout?.showView()
        binding.lastLayoutItmfragment?.hideView()
        applyItemsScreenSearchMode()
        hideAd()
        pathList.clear()
        itemsListFragtment?.hideOnlyZrp()
        binding.myhint?.visibility = View.VISIBLE

        loadHomeFragment()
        Rateus_layer_filemanager.showRateUsLayer(this)
    }

    /**
     * The toolbar and banner are reset only when a plain list is in the holder. The folder stack,
     * hint and home reload happen in every case.
     */
    private fun resetToHomeScreenIfItemsFragment() {

        val fragment = supportFragmentManager.findFragmentById(R.id.home_fragment_holder)
        if (fragment is ItemsListFragment) {
            binding.setting.visibility = View.VISIBLE
            binding.backMain.visibility = View.GONE
            binding.lastLayout.showView()
            binding.lastLayoutItmfragment?.hideView()
            applyItemsScreenSearchMode()
            hideAd()
        }

        pathList.clear()
        itemsListFragtment?.hideOnlyZrp()
        binding.myhint?.visibility = View.VISIBLE

        loadHomeFragment()
        Rateus_layer_filemanager.showRateUsLayer(this)
    }

    private fun openAddShortcut() {
        val intent = Intent(this, AddShortcutActivity::class.java)
        addShortcutLauncher.launch(intent)
    }

    private fun openAddDrive() {
        val intent = Intent(this, CloudStorageActivity::class.java)
        addDriveLauncher.launch(intent)
    }

    private fun openDriveOrTheme() {
        if (ThemeUtils.isNetworkAvailable(this)) {
            val intent = Intent(this, SignInActivity::class.java)
            addDriveLauncher.launch(intent)
        } else {
            com.simplemobiletools.commons.ThemeUtils.showBottomSheetDialog(
                this,
                com.example.resources.R.layout.no_internet_dialog
            )
        }
    }

    /**
     * Both wrappers pass straight through to onCategoryClickElse with the same arguments.
     */
    private fun onCategoryClickElseFirst(
        i: Int,
        path: String,
        isSavedStatus: Boolean,
        fileFilter: FilenameFilter?,
        fileType: Int?,
        title: String?
    ) {
            onCategoryClickElse(i, path, isSavedStatus, fileFilter,fileType,title)

    }

    private fun onCategoryClickElseSecond(
        i: Int,
        path: String,
        isSavedStatus: Boolean,
        fileFilter: FilenameFilter?,
        fileType: Int?,
        title: String?
    ) {
            onCategoryClickElse(i, path, isSavedStatus, fileFilter,fileType,title)
    }


    /**
     * Both replace helpers swallow failures, for example a null fragment reference or a
     * transaction refused by the fragment manager.
     */
    private fun replaceWithViewPagerFragment(fragmentManager: FragmentManager) {
        try {
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.home_fragment_holder, itemsListViewPagerFragment!!)
            transaction.commitAllowingStateLoss()
        } catch (ex: Throwable) {
        }
    }

    private fun replaceWithItemsListFragment(fragmentManager: FragmentManager) {
        try {
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.home_fragment_holder, itemsListFragtment!!)
            transaction.commitAllowingStateLoss()
        } catch (ex: Throwable) {
            //IGNORED
        }
    }

    private fun applyViewModeIconOnCategoryElse() {
        try {
            applyViewModeIcon()
        } catch (_: Throwable) {
        }
    }

    /**
     * A null play state counts as not playing, so the play icon is shown.
     */
    private fun updateVideoPlayIcon() {
        // Check if the service is initialized and the video is playing
        val isPlaying = backgroundPlayService?.isPlaying() == true

        // Update the button state based on playback status
        if (isPlaying) {
            videoPlayIcon?.setImageResource(com.ixrovel.themelibrary.R.drawable.ic_video_pause) // Pause icon
        } else {
            videoPlayIcon?.setImageResource(com.ixrovel.themelibrary.R.drawable.ic_video_play) // Play icon
        }
    }

    /**
     * Category 267 is one of the two ids (with 22) for which onCategoryClick sets firstTimeValue.
     */
    private fun openOldScreenShot() {
        try {
            onCategoryClick(267, "Screenshots", false, null, null, null)
        } catch (_: Throwable) {
        }
    }

    /**
     * Normalises the path before the list opens it. The OTG root is kept as is, an existing file
     * opens its parent folder, and a missing path that is not on OTG falls back to internal
     * storage. Example: an existing "/storage/emulated/0/Download/a.pdf" opens
     * "/storage/emulated/0/Download".
     */
    private fun openPath(path: String, forceRefresh: Boolean = false) {
        val file = File(path)
        var newPath = path
        if (config.OTGPath.isNotEmpty() && config.OTGPath == path.trimEnd('/')) {
            // no need to do anything when we're at the root of an otg
        } else if (file.exists() && !file.isDirectory) {
            newPath = file.parent
        } else if (!file.exists() && !this.isOnOtg(path)) {
            newPath = getInternalStoragePath()
        }
        itemsListFragtment?.openPath(newPath)
    }

    /**
     * Offline, a no-internet sheet is shown instead. Billing starts with request code 10000, and
     * onActivityResult restarts the app when that request returns RESULT_OK.
     */
    private fun openPremium() {
        exitOnClickTwice = 0
        if (isexitBannerAdvisible) closeExitBottomBannerAd()
        val ts = com.simplemobiletools.commons.ThemeUtils
        if (!ts.isOnline(this)) {
            ts.showBottomSheetDialog(this, com.example.resources.R.layout.no_internet_dialog)
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            // The pack data is read on the IO dispatcher before the billing screen is launched.
            val sub = PremiumChecker.getStringValue(this@FileManagerMainActivity, "DefaultPackJsonData")
            val params = IapBillingActivity.Params(sub)
            IapBillingActivity.launch(
                this@FileManagerMainActivity,
                10000,
                params
            )
        }
    }


    private fun refreshExitAd() {
        // Loads the native exit ad. Once it arrives it is placed in the rectangle holder that the
        // home exit branch of onBackPressed reveals.
        loadNativeAd(lifecycleScope, this, AdConfig.getNativeExitAdId()) { ad ->
            try {
                // bannerExitAdLoaded is set before the view is attached. removeAllViews keeps at
                // most one exit ad in the holder.
                val view = layoutInflater.inflate(R.layout.home_screen_ad_layout_exit_ad, null) as NativeAdView
                populateNativeAdView(ad, view)
                bannerExitAdLoaded = true
                binding.banneradRectangleHolder.removeAllViews()
                binding.banneradRectangleHolder.addView(view)
                binding.banneradRectangleHolder.visibility = View.VISIBLE
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * Clears every cached ad holder and starts the preload again, then relaunches this activity in
     * a cleared task. The hide_onboarding extra keeps onboarding from running again and lets
     * inAppMsg proceed. Nothing happens if the activity is no longer alive.
     */
    private fun restartApp(activity: AppCompatActivity) {
        if (ThemeUtils.isActivityAlive(activity)) {
            InterstitialManager.getOrCreateInstance().interstitialAd = null
            SingletonStateHolder.instance.set(null)
            NativeAdProvider.getNativeAdHolder().nativeAd = null
            AdCacheManager.getInstance().setValue(null)
            AdStateHolder.getInstance().setValue(null)
            AdManager.getInstance().setValue(null)
            NativeAdManager.getOrCreateInstance().nativeAd = null
            InterstitialAdPreloadedSnippets.preloadAds()
            finish()
            val intent = Intent(activity, FileManagerMainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra("hide_onboarding", "true")
            startActivity(intent)
        }
    }

/**
 * A duration of 0 or less turns the worker off. The UPDATE policy keeps one unique periodic job
 * and updates it in place on every call. Example: 24 hours gives a 24-hour period, with the first
 * run at now + 86,400,000 ms.
 */
private fun scheduleInactiveUserWorker() {
    lifecycleScope.launch(Dispatchers.IO) {
        try {
            val delayHours = withContext(Dispatchers.IO) { loadInactiveUserNotiDuration() }
            if (delayHours <= 0) return@launch

            val now = System.currentTimeMillis()
            val initial = now + java.util.concurrent.TimeUnit.HOURS.toMillis(delayHours)

            val req = PeriodicWorkRequestBuilder<InActiveUserWorker>(delayHours, java.util.concurrent.TimeUnit.HOURS)
                .setNextScheduleTimeOverride(initial)
                .build()

            WorkManager.getInstance(applicationContext)
                .enqueueUniquePeriodicWork("InActiveUserWorker", ExistingPeriodicWorkPolicy.UPDATE, req)
        } catch (_: Throwable) { }
    }
}

/**
 * Only the first hide records the banner's visibility, so repeated hides cannot save GONE over the
 * real value. Showing restores that value and clears it, and showBannerAd follows it. Example:
 * VISIBLE, expand, expand, collapse leaves the banner VISIBLE with showBannerAd true.
 */
internal fun setBannerHiddenForExpandedSheet(hidden: Boolean) {
    val container = ad_container_homescreen ?: return
    if (hidden) {
        if (bannerVisibilityBeforeSheetExpand == null) {
            bannerVisibilityBeforeSheetExpand = container.visibility
        }
        showBannerAd = false
        container.visibility = View.GONE
    } else {
        bannerVisibilityBeforeSheetExpand?.let { previous ->
            bannerVisibilityBeforeSheetExpand = null
            showBannerAd = previous == View.VISIBLE
            container.visibility = previous
        }
    }
}

/**
 * Returns early only when the sheet is fully shown and not animating. A hidden sheet, a running
 * hide or a running show restarts the show animation.
 */
internal fun slideBottomSheetIn() {
    val sheet = binding.bottomnavigation.root
    if (sheet.visibility == View.VISIBLE && !isBottomSheetHiding && bottomSheetAnim?.isRunning != true) return
    isBottomSheetHiding = false
    animateBottomSheetHeight(show = true)
}

/**
 * A sheet that is not VISIBLE is set GONE without animation. A hide already running is left to
 * finish.
 */
internal fun slideBottomSheetOut() {
    val sheet = binding.bottomnavigation.root
    if (sheet.visibility != View.VISIBLE) {
        sheet.visibility = View.GONE
        return
    }
    if (isBottomSheetHiding) return
    isBottomSheetHiding = true
    animateBottomSheetHeight(show = false)
}

/**
 * Final state of every animation. The height goes back to WRAP_CONTENT and visibility is set. A
 * hidden sheet also collapses its "more" layer and resets that icon, so the next show starts
 * collapsed.
 */
private fun settleBottomSheet(show: Boolean) {
    val sheet = binding.bottomnavigation.root
    val lp = sheet.layoutParams ?: return
    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
    sheet.layoutParams = lp
    sheet.visibility = if (show) View.VISIBLE else View.GONE
    isBottomSheetHiding = false
    if (!show) {
        isBottomMoreExpanded = false
        binding.bottomnavigation.bottomMoreImg.setImageDrawable(
            getDrawable(R.drawable.ic_sheet_more)
        )
        binding.bottomnavigation.firstlayerBtmsheet.hide()
    }
}

/**
 * Both count setters show the badge only for counts above 0 and hide it for 0 or less; they do
 * nothing before the sheet exists.
 */
private fun setbusinessSavedStatusCount() {
    if (businessStatusCount>0){
        statusBottomSheetView?.tgStatusCount?.show()
        statusBottomSheetView?.tgStatusCount?.setText(businessStatusCount.toString())
    }else{
        statusBottomSheetView?.tgStatusCount?.hide()
    }}
private fun setSavedStatusCount() {

    if (statusCount>0){
        statusBottomSheetView?.tvStatusCount?.show()
        statusBottomSheetView?.tvStatusCount?.setText(statusCount.toString())
}else{

    statusBottomSheetView?.tvStatusCount?.hide()
}}

private fun showStatusSaverDialog() {
    dialogStatusSaver?.show()
}

/**
 * Reuses onVideoChanged with the service's current video: a video rebuilds the bar and null hides
 * it.
 */
private fun setVIdeoTupleVIsibilty() {
    try {
        Log.d("play_background", "setVIdeoTupleVIsibilty: "+backgroundPlayService)
        backgroundPlayService?.let { bgService ->


            onVideoChanged(bgService.currentVideo(),false)
        }}
    catch (e:Exception){

    }
}


/**
 * Builds the promo dialog from remote data. Text colors, the install and rating pairs, images, an
 * optional gradient and the button color all come from adData.
 */
private fun showCPAdDialog(adData: HomeAdDialog){
   if( ThemeUtils.isActivityAlive(this)) {
       val builder = AlertDialog.Builder(this)
       val inflater = this.layoutInflater
       val dialogLayout = inflater.inflate(R.layout.home_ad_dialog, null)

       builder.setView(dialogLayout)

       val alertDialog = builder.create()
       alertDialog.window?.setBackgroundDrawable(
           resources?.let { ResourcesCompat.getDrawable(it, com.beldarex.hiderx.R.drawable.C, null) })


       // Both strings must be "value/label" with at least one slash, or index 1 below throws;
       // "a/b" splits into "a" and "b". ratingSplit holds the rating parts and installsSplit the
       // install parts.
       val ratingSplit: List<String> = adData.rating.split("/")
       val installsSplit: List<String> = adData.installs.split("/")

       val subtitle = dialogLayout.findViewById<TextView>(R.id.ad_sub_title)
       dialogLayout.findViewById<TextView>(R.id.text_ad)?.setTextColor(adData.textColor.toColorInt())
       dialogLayout.findViewById<TextView>(R.id.ad_installs)
           ?.setTextColor(adData.textColor.toColorInt())
       dialogLayout.findViewById<TextView>(R.id.ad_rating)?.setTextColor(adData.textColor.toColorInt())
       dialogLayout.findViewById<TextView>(R.id.home_ad_title)?.setTextColor(adData.textColor.toColorInt())
       dialogLayout.findViewById<TextView>(R.id.rate_text)?.setTextColor(adData.textColor.toColorInt())
       dialogLayout.findViewById<TextView>(R.id.downloads_text)
           ?.setTextColor(adData.textColor.toColorInt())
       subtitle?.setTextColor(adData.textColor.toColorInt())
       dialogLayout.findViewById<View>(R.id.separation)
           ?.setBackgroundColor(adData.textColor.toColorInt())


       dialogLayout.findViewById<TextView>(R.id.home_ad_title)?.text = adData.adTitle
       subtitle?.text = adData.subTitle
       dialogLayout.findViewById<TextView>(R.id.ad_installs)?.text = installsSplit[0]
       dialogLayout.findViewById<TextView>(R.id.ad_rating)?.text = ratingSplit[0]
       dialogLayout.findViewById<TextView>(R.id.downloads_text)?.text = installsSplit[1]
       dialogLayout.findViewById<TextView>(R.id.rate_text)?.text = ratingSplit[1]

       val bannerImage = dialogLayout.findViewById<ImageView>(R.id.big_image)
       bannerImage?.let { it1 -> Glide.with(this).load(adData.bigImageUrl).into(it1) }


       // Without a small icon, the icon view is hidden and the subtitle takes its place.
       if (adData.smallIconUrl.isNullOrEmpty()) {
           dialogLayout.findViewById<ImageView>(R.id.ad_icon_img)?.visibility =View.GONE
           subtitle?.visibility=View.VISIBLE
       }
       dialogLayout.findViewById<ImageView>(R.id.ad_icon_img)?.let {
           Glide.with(this).load(adData.smallIconUrl).into(
               it
           )

       }
       // gradientColor is a slash-separated list of colors. The gradient is applied only with two
       // or more colors, for example "#FF0000/#0000FF" gives a red-to-blue top-to-bottom fill. A
       // single color is parsed but not applied.
       val list: List<String> = adData.gradientColor.split("/")
       if (list.isNotEmpty()) {
           val colors = IntArray(list.size)
           for (i in list.indices) {
               colors[i] = Color.parseColor(list[i])
           }
           if (list.size >= 2) {
               val gd = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
               // Sets the type of layer that defines the drawable
               // It can be GradientDrawable.RADIAL_GRADIENT or GradientDrawable.SWEEP_GRADIENT
               gd.gradientType = GradientDrawable.LINEAR_GRADIENT


               dialogLayout.findViewById<RoundCornerImageView>(R.id.ad_layout_background)
                   ?.setImageDrawable(gd)
           }
       }

       // The button's background must be a GradientDrawable so its fill can be recolored.
       val drawable = dialogLayout.findViewById<RelativeLayout>(R.id.ad_bottom)?.background as GradientDrawable
       drawable.setColor(adData.btmColor.toColorInt())

       // Tapping logs the click, opens appUrl with ACTION_VIEW and then dismisses the dialog, even
       // when no app handles the link.
       dialogLayout.findViewById<RelativeLayout>(R.id.ad_bottom)?.setOnClickListener {

           try {
               Analytics.logEventWithParam(
                   this,
                   "Home_screen_CP_Ad_clicked",
                   "clicked",
                   "clicked",
                   false
               )
               startActivity(
                   Intent(
                       Intent.ACTION_VIEW,
                       Uri.parse(adData.appUrl)
                   )
               )
           } catch (ignored: java.lang.Exception) {
           }
           alertDialog.dismiss()
       }
       alertDialog.show()
   }
}

    /**
     * Rocks the crown between -10 and 10 degrees about its left edge at half height. Each swing
     * takes 1500 ms and reverses forever, until hideLtoBadge clears it.
     */
    internal fun startAnimationForCrown() {
        try {
            val fab = ltoFab
            if (fab != null) {
                val crownView = fab.findViewById<View?>(com.example.resources.R.id.crown)
                crown = crownView
                crownView?.let { view ->
                    val rotate = RotateAnimation(
                        -10f, 10f,
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                    )
                    rotate.duration = 1500
                    rotate.repeatCount = Animation.INFINITE
                    rotate.repeatMode = Animation.REVERSE
                    rotate.fillAfter = true
                    crown?.startAnimation(rotate)
                }
            }
        } catch (e: Throwable) {
        }
    }
    /**
     * One-shot and skipped in the clean-up flow. The preload starts only when it is enabled and
     * the user is not premium, and only after the ad SDK reports it is initialized.
     */
    private fun startPreloadOnHomeIfEnabled() {
        if (isHomePreloadStartRequested || isFromCleanMaster) return
        isHomePreloadStartRequested = true
        lifecycleScope.launch {
            if (!InterstitialAdPreloadedSnippets.preloadEnabled) return@launch
            if (PremiumChecker.isPremium()) return@launch
            initAdMob(applicationContext) {
                launch {
                    InterstitialAdPreloadedSnippets.startPreload()
                }
            }
        }
    }
    /**
     * Up to Android 12 the inactive-user worker is always scheduled. Above that, only when
     * POST_NOTIFICATIONS is granted and notifications are enabled.
     */
    private fun startJob() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
            scheduleInactiveUserWorker()
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                if (notificationManager.areNotificationsEnabled()) {
                    scheduleInactiveUserWorker()
                }
            }
        }
    }
    /**
     * Shows any preloaded native ad at once, then after 500 ms requests an in-session ad that
     * replaces it. It returns early when an ad is already visible in the sheet.
     */
    private fun statusSaverAd() {
        val bottomSheet = statusBottomSheetView ?: return
        val nativeAdStatusSaver = bottomSheet.nativeAdStatusSaver
        // An ad is already shown in the bottom sheet
        if (nativeAdStatusSaver.childCount > 0 && nativeAdStatusSaver.visibility == View.VISIBLE) {
            return
        }
        var adView = layoutInflater.inflate(R.layout.status_saver_btm_sheet_native_ad, null) as? LinearLayout
        val preloadedAd = AdManager.getInstance().getPreloadedNativeAd()
        if (preloadedAd != null) {
            loadNative(preloadedAd, adView)
        }
        // The delayed request checks that the activity is still alive before loading.
        Handler(Looper.getMainLooper()).postDelayed({
            if (ThemeUtils.isActivityAlive(this)) {
                loadNativeAd(lifecycleScope, this, AdConfig.getNativeInSessionAdId()) { ad: NativeAd ->
                    val currentAdView = adView
                    // Inflate a fresh layout when the previous one is already attached
                    if (currentAdView != null) {
                        // A layout that already has a parent is not reused; a new one is inflated
                        // for the new ad.
                        if (currentAdView.parent != null) {
                            adView = layoutInflater.inflate(R.layout.status_saver_btm_sheet_native_ad, null) as? LinearLayout
                        }
                    } else {
                        adView = layoutInflater.inflate(R.layout.status_saver_btm_sheet_native_ad, null) as? LinearLayout
                    }
                    loadNative(ad, adView)
                }
            }
        }, 500)
    }
    /**
     * Trash can restore files, so recents are refetched before the exit evaluation.
     */
    private fun onTrashLauncherResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            markPrimaryActionCompleted()
        }
        viewModel?.fetchRecent(this)
        checkExitHighUsageFeatureAd {
            Rateus_layer_filemanager.showRateUsLayer(this)
        }
    }
    private fun welcomeNotification() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            if (!notificationManager.areNotificationsEnabled()) {
                AnalyticsHelper.logEventWithParam(this, "HomeScreen", "first_time_user", "", false)
                GenericNotificationManager.createNotificationChannel(this)
            }
        }
    }
    // View modes: 1 = grid, 2 = tree, anything else = list
    fun applyViewModeIcon() {
        val isDark = isDarkTheme(this)
        val nextMode = nextViewMode(viewMode, currentScreenAllowsTree())

        // The icon shows the mode the next tap will switch to, while the content description names
        // the current mode. Example: viewMode 0 whose next mode is 1 shows the grid icon with the
        // list_view description.
        val iconRes = when (nextMode) {
            1 -> if (isDark) R.drawable.ic_file_manager_grid_138_dark else R.drawable.ic_file_manager_grid_138
            2 -> if (isDark) R.drawable.ic_file_manager_tree_dark else R.drawable.ic_file_manager_tree
            else -> if (isDark) R.drawable.ic_file_manager_22_list_dark else R.drawable.ic_file_manager_22_list
        }

        val descriptionRes = when (viewMode) {
            1 -> com.simplemobiletools.commons.R.string.grid_view
            2 -> R.string.tree_view
            else -> com.simplemobiletools.commons.R.string.list_view
        }

        binding.changeLayout.apply {
            contentDescription = getString(descriptionRes)
            Glide.with(this@FileManagerMainActivity)
                .load(iconRes)
                .into(this)
        }
    }
    /**
     * Wires every bottom sheet button. Send, move, rename, copy-to, copy-path and save-statuses
     * get their own lambdas; the rest share bottomSheetClickListener.
     */
    fun bottomSheetClickListener() {
        binding.bottomnavigation.bottomSend.setOnClickListener { view -> onBottomSheetSend(view) }
        binding.bottomnavigation.bottomMove.setOnClickListener { view -> onBottomSheetMove(view) }
        binding.statusMultiDownload.setOnClickListener { view -> onBottomSheetSaveStatuses(view) }
        binding.bottomnavigation.bottomRename.setOnClickListener { view -> onBottomSheetRename(view) }
        binding.bottomnavigation.bottomCopyto.setOnClickListener { view -> onBottomSheetCopyTo(view) }
        binding.bottomnavigation.bottomCopyPath.setOnClickListener { view -> onBottomSheetCopyPath(view) }
        binding.bottomnavigation.bottomHide.setOnClickListener(bottomSheetClickListener)
        binding.bottomnavigation.bottomUnhide.setOnClickListener(bottomSheetClickListener)
        binding.bottomnavigation.bottomCompress.setOnClickListener(bottomSheetClickListener)
        binding.bottomnavigation.bottomDecompress.setOnClickListener(bottomSheetClickListener)
        binding.bottomnavigation.bottomOpenwith.setOnClickListener(bottomSheetClickListener)
        binding.bottomnavigation.bottomDelete.setOnClickListener(bottomSheetClickListener)
        binding.bottomnavigation.bottomMore.setOnClickListener(bottomSheetClickListener)
        binding.bottomnavigation.bottomDetails.setOnClickListener(bottomSheetClickListener)
    }
    /**
     * BtmVisibleSheetAction shows or hides the sheet, and showDownload decides whether the
     * download action appears.
     */
    override fun btmVisible(yes: Boolean, showDownload: Boolean) {
        BtmVisibleSheetAction(yes, this, showDownload).run()
    }
    /**
     * Only shows the layout toggle; false leaves it as it is.
     */
    override fun changeLayout(isVisible: Boolean) {
        if (isVisible) {
            binding.changeLayout.makeVisible()
        }
    }

    override fun deleteFolder(item: String?) {}

    /**
     * Runs when a feature screen returns. Both ids are read and cleared first, so each entry is
     * evaluated once, and a low-usage id is checked before a high-usage one. Without a qualifying
     * id the action runs with no ad and the primary-action flag is reset.
     */
    fun checkExitHighUsageFeatureAd(onExitAction: () -> Unit) {
        val lowUsageId = currentLowUsageFeatureId
        val highUsageId = currentHighUsageFeatureId
        currentLowUsageFeatureId = null
        currentHighUsageFeatureId = null

        val logger = AppLogger
        logger.log("[Exit Evaluation] lowUsageFeature=$lowUsageId, highUsageFeature=$highUsageId, showAd=${showAd}")

        // Low-usage flow. A completed primary action shows the ad at once. Otherwise
        // utilityCounter counts exits. Example: threshold 3 with no actions gives no ad on exits 1
        // and 2, and an ad on exit 3 with the counter reset to 0.
        if (lowUsageId != null && isLowUsageFeature(lowUsageId) && showAd) {
            lifecycleScope.launch {
                val enabled = RemoteConfigUtils.getEnableLowUsageAdFlow(this@FileManagerMainActivity)
                val threshold = RemoteConfigUtils.getUtilityCounterThreshold(this@FileManagerMainActivity)
                val isActionCompleted = isPrimaryActionCompleted 
                val currentCounter = utilityCounter
                logger.log("[LowUsageExit] featureId=$lowUsageId, enable_low_usage_ad_flow=$enabled, isPrimaryActionCompleted=$isActionCompleted, currentUtilityCounter=$currentCounter, threshold=$threshold")
                
                if (enabled) {
                    if (isPrimaryActionCompleted) {
                        // SCENARIO 1: Primary action completed -> Show ad immediately, reset both
                        isPrimaryActionCompleted = false
                        utilityCounter = 0
                        logger.log("[LowUsageExit] CASE A MATCHED (Primary action completed). Showing ad & reset utilityCounter=0")
                        showInterstitialAd (this@FileManagerMainActivity) { onExitAction() }
                    } else {
                        // SCENARIO 2: No primary action -> increment counter
                        utilityCounter++
                        logger.log("[LowUsageExit] SCENARIO 2 (No action). Incremented utilityCounter to $utilityCounter (threshold=$threshold)")
                        if (utilityCounter >= threshold) {
                            // Threshold met -> show ad, reset counter
                            utilityCounter = 0
                            logger.log("[LowUsageExit] COUNTER CAPPING MATCHED (utilityCounter >= $threshold). Showing ad & reset utilityCounter=0")
                            showInterstitialAd (this@FileManagerMainActivity) { onExitAction() }
                        } else {
                            logger.log("[LowUsageExit] Ad NOT shown (utilityCounter < $threshold, no action)")
                            // Post action (no ad, continue)
                            onExitAction()
                        }
                    }
                } else {
                    // Remote Config disabled -> reset primary action
                    isPrimaryActionCompleted = false
                    logger.log("[LowUsageExit] Ad NOT shown (Remote Config enable_low_usage_ad_flow is FALSE)")
                    onExitAction()
                }
            }
            return
        }

        // High-usage flow. If the entry interstitial already showed for this feature, the exit
        // skips its ad and clears the flag; otherwise the exit ad is requested.
        if (highUsageId != null && isHighUsageFeature(highUsageId) && showAd) {
            lifecycleScope.launch {
                val enabled = RemoteConfigUtils.getEnableHighUsageAdFlow(this@FileManagerMainActivity)
                logger.log("[HighUsageExit] featureId=$highUsageId, enable_high_usage_ad_flow=$enabled, wasHighUsageEntryAdShown=$wasHighUsageEntryAdShown")

                if (enabled) {
                    if (wasHighUsageEntryAdShown) {
                        // Entry ad was already shown, skip exit ad
                        wasHighUsageEntryAdShown = false
                        logger.log("[HighUsageExit] Entry ad was ALREADY shown for featureId=$highUsageId. Skipping exit ad.")
                        // Post action (no ad, continue)
                        onExitAction()
                    } else {
                        // Entry ad not shown, show exit ad now
                        logger.log("[HighUsageExit] Showing exit interstitial ad")
                        showInterstitialAd (this@FileManagerMainActivity) { onExitAction() }
                    }
                } else {
                    // Remote Config disabled -> reset flag
                    wasHighUsageEntryAdShown = false
                    logger.log("[HighUsageExit] Ad NOT shown (Remote Config enable_high_usage_ad_flow is FALSE)")
                    onExitAction()
                }
            }
            return
        }

        // No high or low usage feature ad required
        logger.log("[Exit] No active High/Low feature ad required. Executing default exit")
        isPrimaryActionCompleted = false
        onExitAction()
    }

    /**
     * Runs only when a referrer class name was given. For the premium-related screens, a handled
     * referrerMainCheck or no network stops the launch. Any other name is started directly, and a
     * class that cannot be found is caught.
     */
    fun checkFromReferrerAndLaunch() {
        lifecycleScope.launch {
            try {
                if ((fromReferrer?.length ?: 0) > 0) {
                    val isPremiumReferrer = fromReferrer?.contains("PremiumBridgeActivity") == true ||
                            fromReferrer?.contains("LimitedTimeOfferActivity") == true ||
                            fromReferrer?.contains("IapBillingActivity") == true

                    if (isPremiumReferrer) {
                        val handled = runOnMainDispatcher {
                            ThemeUtils.referrerMainCheck()
                        }
                        if (handled) {
                            return@launch
                        }
                        if (!ThemeUtils.isNetworkAvailable(this@FileManagerMainActivity)) {
                            return@launch
                        }
                    }

                    startActivity(Intent(this@FileManagerMainActivity, Class.forName(fromReferrer ?: "")))
                }
            } catch (_: Throwable) {}
        }
    }

    /**
     * Matches the 250 ms hide duration used by animateBottomSheetHeight, so callers can wait for
     * the sheet to finish hiding.
     */
    fun getBottomSheetExitMs(): Long = 250L

    /**
     * Clearing the text triggers the query listener's empty-text branch while search is open,
     * which restores the unfiltered lists.
     */
    fun clearSearchQuery() {
        try {
            val query = binding.searchDf.query
            if (!query.isNullOrEmpty())
                binding.searchDf.setQuery("", false)
        } catch (_: Throwable) {}
    }

    /**
     * Runs only while a list fragment has a current path. An empty folder stack gets the internal
     * storage root, so the dialog always has a parent folder.
     */
    fun createNewItem() {
        AnalyticsHelper.logEventWithParam(
            this,
            "BTN_Create_NewFolder",
            "BTN_Create_NewFolder",
            "BTN_Create_NewFolder",
            false
        )
        if (itemsListFragtment?.currentPath != null) {
            if (pathList.isEmpty()) {
                pathList.add("/storage/emulated/0")
            }
            CreateNewItemDialog(this, pathList[pathList.size - 1].toString()) { create, name ->
                onNewItemCreated(create, name)
            }
        }
    }

    /**
     * Handles the actions of the Me screen. Feedback, about and FAQ open mail or links, with an
     * interstitial first when the placeholder is enabled. The remaining ids delegate to the open*
     * helpers.
     */
    override fun eventMe(open: Int) {
        when (open) {
            ME_FEEDBACK -> {
                try {
                    val appVersionCode = Ref.ObjectRef<String>().apply {
                        element = ThemeUtils.getAppVersion(this@FileManagerMainActivity)
                    }
                    // The two feedback paths use different addresses: the ad path sends to
                    // getFeedbackEmail and the direct path to getSupportEmail.
                    if (RemoteConfigUtils.isPlaceholderEnabled(this@FileManagerMainActivity)) {
                        AdDisplayController.showInterstitialWithFrequency(this) {
                            sendFeedbackEmail(this@FileManagerMainActivity, appVersionCode.element)
                        }
                    } else {
                        val selectorIntent = Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:" + ExternalLinks.getSupportEmail()))
                        Intent(Intent.ACTION_SEND).apply {
                            putExtra(Intent.EXTRA_EMAIL, arrayOf(ExternalLinks.getSupportEmail()))
                            putExtra(Intent.EXTRA_SUBJECT, "File Manager feedback")
                            putExtra(Intent.EXTRA_TEXT, "App Version " + appVersionCode.element)
                            selector = selectorIntent
                            startActivity(Intent.createChooser(this, "Send email..."))
                        }
                    }
                } catch (_: Exception) {}
            }

            ME_ABOUTUS -> {
                try {
                    if (RemoteConfigUtils.isPlaceholderEnabled(this)) {
                        AdDisplayController.showInterstitialWithFrequency(this) {
                            openWebsite(this@FileManagerMainActivity)
                        }
                    } else {
                        startActivity(Intent(Intent.ACTION_VIEW, ExternalLinks.getShareUrl().toUri()))
                    }
                } catch (_: Exception) {}
            }

            ME_MORE_APPS -> {
                try {
                    startActivity(
                        Intent(Intent.ACTION_VIEW, ExternalLinks.getMoreAppsUrl().toUri())
                    )
                } catch (_: Exception) {}
            }

            ME_FAQ -> {
                if (ThemeUtils.isNetworkAvailable(this)) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ExternalLinks.getPrivacyUrl())))
                } else {
                    ThemeUtils.showLayoutDialog(this, R.layout.d)
                }
            }

            ME_FILTERDUPLICATE -> openFilterDuplicate()
            ME_TRASH -> openTrashBin()
            ME_DOWNLOADER -> openRocksDownloaderScreen(true)
            ME_SCANDOC -> openScanDoc()
            ME_NOTES -> openNotesApp()
            ME_TRANSFER_FILE -> openShareOn()
            ME_ADFREE -> openRewardActivity()
            ME_PREMIUM -> openPremium()
        }
    }

    fun isGoneLtoBadge() {
        ltoFab?.visibility = View.GONE
    }

    /**
     * The eight high-usage ids match the categories named photos, videos, audio, apks, documents,
     * download, pdf_reader and apps in onCategoryClick's analytics table.
     */
    fun isHighUsageFeature(i: Int): Boolean {
        return i == 2 || i == 1 || i == 3 || i == 8 || i == 7 || i == 98 || i == 5 || i == 196
    }

    /**
     * Thirteen ids: 100 (the transfer category), 14 (used for status categories) and the eleven
     * companion constants.
     */
    fun isLowUsageFeature(i: Int): Boolean {
        return i == 100 || i == SHARE_ON_ID || i == SCAN_DOC_ID || i == TRASH_ID || i == SETTINGS_ID || i == PREMIUM_ID || i == REWARD_ID || i == LTO_ID ||
                i == 14 || i == LARGE_FILES_ID || i == DUPLICATE_FILES_ID || i == TEXT_RECOGNITION_ID || i == LANGUAGE_ID
    }

    /**
     * getPackageInfo throws when the package is absent, so reaching the next line means it is
     * installed.
     */
    fun isPackageExist(context: Context, target: String): Boolean {
        var exists = false
        try {
            context.packageManager.getPackageInfo(target, 0)
            exists = true
        } catch (e: Exception) {
        }
        return exists
    }

    fun isVisibleLtoBadge() {
        if (isVisibleLtoCheck) {
            ltoFab?.visibility = View.VISIBLE
        }
    }

    // Opens the PDF through a content URI when the path itself may not be read
    private fun launchPdfWithUri(path: String) {
        resultLauncher.launch(Intent(Intent.ACTION_VIEW).setDataAndType(getFileUri(File(path)), "application/pdf").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }

    /**
     * Only exceptions thrown while launching directly reach the catch; the ad callback launches
     * later, outside this try.
     */
    fun launchPdf(item: FileItem) {
        try {
            // When an ad is due, the viewer is launched only from the showInterstitialWithFrequency callback.
            if (!RemoteConfigUtils.shouldShowAdBeforeAction(this)) {
                resultLauncher.launch(
                    PdfViewerActivity.launchPdfFromPath(this, item.path, item.name, "dir", true)
                )
            } else {
                AdDisplayController.showInterstitialWithFrequency(this) {
                    resultLauncher.launch(
                        PdfViewerActivity.launchPdfFromPath(this, item.path, item.name, "dir", true)
                    )
                }
            }
        } catch (e: Exception) {
            // A permission failure offers to open the PDF through a content URI instead; a missing
            // file shows a toast.
            if (e is SecurityException) {
                ConfirmationDialog(this, "", ResourcesR.string.permission_required_message, ResourcesR.string.allow_access) {
                    launchPdfWithUri(item.path)
                }
            }
            if (e is FileNotFoundException) {
                Toast.makeText(this, getString(R.string.file_does_not_exist), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * The viewer is started with request code 1069. onActivityResult then refreshes images and
     * recents and tells the list about renames.
     */
    fun loadPhotoViewerFragment(position: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            runCatching {
                exitOnClickTwice = 0
                if (!RemoteConfigUtils.shouldShowAdBeforeAction(this@FileManagerMainActivity)) {
                    val intent = Intent(this@FileManagerMainActivity, ImageViewer::class.java)
                    intent.putExtra("pos", position)
                    startActivityForResult(intent, 1069)
                } else {
                    AdDisplayController.showInterstitialWithFrequency(this@FileManagerMainActivity) {
                        val intent = Intent(this@FileManagerMainActivity, ImageViewer::class.java)
                        intent.putExtra("pos", position)
                        startActivityForResult(intent, 1069)
                    }
                }
            }
        }
    }

    fun markPrimaryActionCompleted() {
        isPrimaryActionCompleted = true
        AppLogger.log("[PrimaryAction] Primary action marked completed! isPrimaryActionCompleted=true")
    }

    /**
     * Opens a "view all" list (category 12) backed by the given items instead of a folder path.
     * The fragment gets the current layout mode and this activity as listener.
     */
    override fun moreItemsList(item: List<FileItem>) {
        categoryClicked++
        exitOnClickTwice = 0

        binding.threedot.gone()
        binding.sortby.gone()

        binding.changeLayout.visible()
        binding.homeFragmentHolder01.visibility = View.GONE
        binding.homeFragmentHolder.visibility = View.VISIBLE

        isGoneLtoBadge()

        val fm = supportFragmentManager
        if (!bannerAdLoaded) {
            loadBannerAd(41)
        }

        resumeAndShowTheAd()
        itemsListFragtment = ItemsListFragment.newInstance(12, "")
        itemsListFragtment?.setArrayList(ArrayList(item))
        itemsListFragtment?.from_view_all = true
        itemsListFragtment?.listener = this@FileManagerMainActivity
        itemsListFragtment?.listenerUpdate = this@FileManagerMainActivity
        itemsListFragtment?.gridLayout = gridLayout
        itemsListFragtment?.treeLayout = viewMode == 2

        try {
            val ft = fm.beginTransaction()
            ft.replace(R.id.home_fragment_holder, itemsListFragtment!!)
            ft.commitAllowingStateLoss()
        } catch (ignored: Throwable) {
        }
        binding.setting.visibility = View.GONE
        binding.backMain.visibility = View.VISIBLE
        binding.lastLayout.gone()
        binding.lastLayoutItmfragment.visible()

        // Sort and three-dot are hidden again after 200 ms, since the new fragment may show them
        // while it attaches.
        binding.root.postDelayed({
            try {
                binding.sortby.gone()
                binding.threedot.gone()
                applyItemsScreenSearchMode()
            } catch (ignored: Throwable) {
            }
        }, 200)
        applyItemsScreenSearchMode()
    }

    /**
     * Any RESULT_OK counts as a primary action for the low-usage exit flow. Codes 10000 and 20000
     * restart the app on success. 101 returns from the permission screen, 1070 from onboarding and
     * 1069 from the image viewer; 1050 and 1078 refresh data or show the rate-us layer.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)

        // Any successful result counts as a completed primary action
        if (resultCode == RESULT_OK) {
            markPrimaryActionCompleted()
        }

        mInAppUpdate?.onActivityResult(requestCode, resultCode)

        if ((requestCode == 8734 || requestCode == 8764)) {
            Rateus_layer_filemanager.showRateUsLayer(this)
        }

        if (requestCode == 10000 && resultCode == RESULT_OK) {
            restartApp(this)
        }

        if (requestCode == 20000 && resultCode == RESULT_OK) {
            restartApp(this)
        }

        // Returning from the permission screen with permission granted continues to onboarding;
        // otherwise the activity finishes.
        if (requestCode == 101) {
            setAskingPermissions(false)
            if (checkPermission(2)) {
                NewUser.showBannerAd = false
                startActivityForResult(Intent(this, OnBoardingActivity::class.java), 1070)
            } else {
                toast(ResourcesR.string.permission_denied)
                finish()
            }
        } else if (requestCode == 1070) {
            try {
                startPreloadOnHomeIfEnabled()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    notificationPermissionResultCallback.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    onboardingSharedPreferenceVal = "true"
                    lifecycleScope.launch {
                        delay(500)
                        inAppMsg()
                    }
                }
            } catch (e: Throwable) {
            }

            FileScanWorker.start(applicationContext)
            try {
                viewModel?.fetchRecent(this)
                viewModel?.fetchCount(this)
                fragment?.fetchSizeOfDownloadFolder()
            } catch (e: Exception) {
            }
        } else if (requestCode == 1078) {
            Rateus_layer_filemanager.showRateUsLayer(this)
        } else if (requestCode == 1050) {
            viewModel?.fetchRecent(this)
            viewModel?.fetchCount(this)
            fragment?.fetchSizeOfDownloadFolder()
            fragment?.fetchInstalledAppsSize()

            Rateus_layer_filemanager.showRateUsLayer(this)
        } else if (requestCode == 1069 && resultCode == RESULT_OK) {
            viewModel?.fetchImages(this)
            viewModel?.fetchRecent(this)
            val homeHolderFragment = supportFragmentManager.findFragmentById(R.id.home_fragment_holder)
            if (homeHolderFragment is ItemsListFragment) {
                homeHolderFragment.renamedone()
                homeHolderFragment.refreshCategoryData()
            } else if (homeHolderFragment is ItemsListViewPagerFragment) {
                homeHolderFragment.renamedone()
            }
        }
    }


    /**
     * Decides whether the back press closes the app, steps back through the folder path,
     * returns to the home screen or shows the exit ad.
     */
    override fun onBackPressed() {
        // Decision order: clean-up entry and downloader status entry leave at once. Leaving a
        // status category refreshes both counts. Then the holder's fragment decides; it is ignored
        // while the home holder is visible, so the home screen always reaches the exit branch.
        if (ThemeUtils.isActivityAlive(this)) {

            if (isFromCleanMaster) {
                super.onBackPressed()
                return
            }
            if (fromVideoDownloaderStatusSaver == true) {
                finish()
                return
            }

            val newSavedFolderClicked = itemsListFragtment?.folderClicked
            val checkIfFragNeedsRefresh =
                itemsListFragtment != null && newSavedFolderClicked != null && newSavedFolderClicked == 14

            // Category 14 is the status list; leaving it refreshes both saved status counts shown
            // on the sheet.
            if (checkIfFragNeedsRefresh) {
                itemsListFragtment?.folderClicked = 0
                viewModel?.fetchSavedStatusCount() // Refresh Counts of items

                viewModel?.fetchBusinessSavedStatusCount() // Refresh Counts of items

            }

            val fragment =
                supportFragmentManager.findFragmentById(R.id.home_fragment_holder)
            // The home holder's fragment is ignored while the second holder is shown
            val visibleHomeFragment = if (binding.homeFragmentHolder01.visibility == View.VISIBLE) {
                null
            } else fragment


            binding.run {
                // Leaving a status list returns home without the exit ad evaluation.
                if ((visibleHomeFragment is ItemsListFragment || visibleHomeFragment is ItemsListViewPagerFragment) && checkIfFragNeedsRefresh) {
                    setting.visibility = View.VISIBLE
                    backMain.visibility = View.GONE
                    lastLayout?.showView()
                    lastLayoutItmfragment?.hideView()
                    applyItemsScreenSearchMode()
                    hideAd()
                    pathList.clear()
                    setting.visibility = View.VISIBLE
                    loadHomeFragment()
                    Rateus_layer_filemanager.showRateUsLayer(this@FileManagerMainActivity)

                } else if (visibleHomeFragment is FM_MeFragment) {

                    mainToolbar.makeVisible()
                    super.onBackPressed()

                } else if (visibleHomeFragment is ItemsListViewPagerFragment) {
                    // The view pager first steps back through its own folders; only at its top
                    // does back go home, through the exit evaluation.
                    if (visibleHomeFragment.canExitFromViewPager()) {
                        checkExitHighUsageFeatureAd { resetToHomeScreen() }
                    } else {
                        visibleHomeFragment.openHashMapFolders()
                    }
                } else if (visibleHomeFragment !is ItemsListFragment && this@FileManagerMainActivity.fragment != null && pathList.size < 1) {
                    val isLoginNotNull =
                        getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
                            ?.let { sp: SharedPreferences -> sp.edit() }

                    isLoginNotNull?.putLong(
                        "LAST_LOGIN",
                        System.currentTimeMillis() / 1000
                    )

                    isLoginNotNull?.apply()
                    if (isSearchOpen) {
                        checkExitHighUsageFeatureAd { super.onBackPressed() }
                    } else {
                        if (RemoteConfigUtils.shouldShowExitBannerAd(this@FileManagerMainActivity)) {
                            if (isexitBannerAdvisible) {
                                super.onBackPressed()
                            } else if (bannerExitAdLoaded) {
                                exitOverlayBg.visibility = View.VISIBLE
                                banneradRectangle.visibility = View.VISIBLE
                                isexitBannerAdvisible = true

                            } else {
                                exitOnClickTwice++
                                if (exitOnClickTwice >= 2) {
                                    super.onBackPressed()
                                } else {
                                    Toast.makeText(
                                        this@FileManagerMainActivity,
                                        getString(R.string.press_back_again),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    Handler(Looper.getMainLooper()).postDelayed(
                                        {
                                            exitOnClickTwice = 0
                                        }, 2000
                                    )
                                }
                            }
                        } else {
                            exitOnClickTwice++
                            if (exitOnClickTwice >= 2) {
                                super.onBackPressed()
                            } else {
                                Toast.makeText(
                                    this@FileManagerMainActivity,
                                    getString(R.string.press_again_to_exit),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                } else if (pathList.size <= 1) {
                    // A category's list or a browsed folder's root: back to the main screen.
                    checkExitHighUsageFeatureAd { resetToHomeScreenIfItemsFragment() }

                } else {

                    // Pops the current folder and opens its parent. Example: [A, A/B, A/B/C]
                    // becomes [A, A/B] and A/B is opened.
                    pathList.removeAt(pathList.size - 1)


                    val newPath = pathList[pathList.size - 1]

                    newPath.let {
                        itemsListFragtment?.hideZrp()
                        myhint.visibility = View.VISIBLE
                        openPath(newPath, false)
                    }
                }
                // An expanded search view is collapsed after any back step.
                if (!searchDf.isIconified) {
                    searchDf.onActionViewCollapsed()
                }
            }
        }
    }

    /**
     * Entry point for every home tile. It tracks the category, closes the exit banner and handles
     * the ids that open other screens (0, 30, 31, 99, 100, 987, 5678). Every other id goes through
     * a high-usage, low-usage or default ad path to onCategoryClickElse.
     */
    override fun onCategoryClick(id: Int, path: String, isSavedStatus: Boolean, fileFilter: FilenameFilter?, type: Int?, title: String?) {
        // Analytics name of the opened category, if it has one
        val eventName = when (id) {
            1 -> "photos"
            2 -> "videos"
            3 -> "audio"
            5 -> "apks"
            6 -> "zip"
            7 -> "documents"
            8 -> "download"
            23 -> "all"
            196 -> "apps"
            98 -> "pdf_reader"
            99 -> "notes"
            100 -> "transfer"
            else -> null
        }

        eventName?.let {
            AsdFmEvents.track(
                this,
                "category_opened",
                mapOf("category" to it)
            )
        }


        if (isexitBannerAdvisible)
        {
            closeExitBottomBannerAd()
        }

        // Only ids 22 and 267 set firstTimeValue to true; every other id clears it.
        firstTimeValue = id == 22 || id == 267
        categoryClicked++
        exitOnClickTwice = 0
        if (id == 0) {
            if (!RemoteConfigUtils.isPlaceholderEnabled(this)) {
                val addSortcutScreen = Intent(this, AddShortcutActivity::class.java)
                addShortcutLauncher.launch(addSortcutScreen)
            } else {
                AdDisplayController.showInterstitialWithFrequency(this) {
                    openAddShortcut()
                }
            }
            return
        }
        if (id == 99) {
            openNotesApp()
            return
        }
        // Id 100 returns here before the low-usage check; openShareOn records it as a low-usage
        // feature itself.
        if (id == 100) {
            openShareOn()
            return
        }
        if (id == 31) {
            if (!RemoteConfigUtils.isPlaceholderEnabled(this)) {
                val addSortcutScreen = Intent(this, CloudStorageActivity::class.java)
                addDriveLauncher.launch(addSortcutScreen)
            } else {
                AdDisplayController.showInterstitialWithFrequency(this) {
                    openAddDrive()
                }
            }
            return
        }
        // Without the placeholder, the sign-in screen opens only for a signed-in user; otherwise a
        // not-allowed sheet is shown.
        if (id == 30) {
            if (!RemoteConfigUtils.isPlaceholderEnabled(this)) {
                if (com.example.resources.isUserSignedIn(this)) {
                    val addSortcutScreen = Intent(this, SignInActivity::class.java)
                    addDriveLauncher.launch(addSortcutScreen)
                } else {
                    com.simplemobiletools.commons.ThemeUtils.showBottomSheetDialog(this, com.example.resources.R.layout.not_allowed_bottom_sheet)
                }
            } else {
                AdDisplayController.showInterstitialWithFrequency(this) {
                    openDriveOrTheme()
                }
            }
            return
        }
        // The game URL data is loaded through runOnMainDispatcher. With the placeholder enabled,
        // the alive and network checks move into the interstitial callback.
        if (id == 987) {
            if (ThemeUtils.isNetworkAvailable(this)) {
                AnalyticsHelper.logEventWithParam(
                    this,
                    "game_action",
                    "from",
                    "homepage",
                    false
                )
            }
            lifecycleScope.launch {

                if (RemoteConfigUtils.isPlaceholderEnabled(this@FileManagerMainActivity)) {
                   val gameUrlData = runOnMainDispatcher {
                       loadGameUrlData()
                   }
                    AdDisplayController.showInterstitialWithFrequency(this@FileManagerMainActivity) {
                        if (ThemeUtils.isActivityAlive(this@FileManagerMainActivity)) {
                            if (ThemeUtils.isNetworkAvailable(this@FileManagerMainActivity)) {
                                val url = gameUrlData?.gameUrl
                                try {
                                    // "Y" opens the game in a custom tab, anything else in the in-app web view
                                    if (!gameUrlData?.chromeTab.equals("Y", true)) {
                                        val intent = Intent(this@FileManagerMainActivity, GameWebViewActivity::class.java)
                                        intent.putExtra("url", url)
                                        startActivity(intent)
                                    } else {
                                        val customTabsIntent = CustomTabsIntent.Builder().build()
                                        customTabsIntent.launchUrl(this@FileManagerMainActivity, Uri.parse(url))
                                    }
                                } catch (e: Exception) {
                                }
                            } else {
                                ThemeUtils.showLayoutDialog(this@FileManagerMainActivity, com.example.resources.R.layout.not_allowed_bottom_sheet)
                            }
                        }
                    }
                } else {
                    // Without the ad, the activity must be alive and online before the URL is
                    // loaded.
                    if (!ThemeUtils.isActivityAlive(this@FileManagerMainActivity)) return@launch
                    if (!ThemeUtils.isNetworkAvailable(this@FileManagerMainActivity)) {
                        ThemeUtils.showLayoutDialog(this@FileManagerMainActivity, com.example.resources.R.layout.not_allowed_bottom_sheet)
                        return@launch
                    }

                    val gameUrlData = runOnMainDispatcher {
                        loadGameUrlData()
                    }
                    val url = gameUrlData?.gameUrl
                    try {
                        if (!gameUrlData?.chromeTab.equals("Y", true)) {
                            val intent = Intent(this@FileManagerMainActivity, GameWebViewActivity::class.java)
                            intent.putExtra("url", url)
                            startActivity(intent)
                        } else {
                            val customTabsIntent = CustomTabsIntent.Builder().build()
                            customTabsIntent.launchUrl(this@FileManagerMainActivity, Uri.parse(url))
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            return
        }
        // Unlike 987, this id skips the readiness and permission checks and logs no game event. It
        // also reads the Lottie game URL data (loadGameLottieUrlData) instead of loadGameUrlData.
        if(id==5678){
            lifecycleScope.launch {

                if (RemoteConfigUtils.isPlaceholderEnabled(this@FileManagerMainActivity)) {
                   val gameUrlData = runOnMainDispatcher {
                       loadGameLottieUrlData()
                   }
                    AdDisplayController.showInterstitialWithFrequency(this@FileManagerMainActivity) {
                        val url = gameUrlData?.gameUrl
                        try {
                            if (!gameUrlData?.chromeTab.equals("Y", true)) {
                                val intent = Intent(this@FileManagerMainActivity, GameWebViewActivity::class.java)
                                intent.putExtra("url", url)
                                startActivity(intent)
                            } else {
                                val customTabsIntent = CustomTabsIntent.Builder().build()
                                customTabsIntent.launchUrl(this@FileManagerMainActivity, Uri.parse(url))
                            }
                        } catch (e: Exception) {
                        }
                    }
                } else {

                   val gameUrlData = runOnMainDispatcher {
                        loadGameLottieUrlData()
                    }
                    val url = gameUrlData?.gameUrl
                    try {
                        if (!gameUrlData?.chromeTab.equals("Y", true)) {
                            val intent = Intent(this@FileManagerMainActivity, GameWebViewActivity::class.java)
                            intent.putExtra("url", url)
                            startActivity(intent)
                        } else {
                            val customTabsIntent = CustomTabsIntent.Builder().build()
                            customTabsIntent.launchUrl(this@FileManagerMainActivity, Uri.parse(url))
                        }
                    } catch (e: Exception) {
                    }

                }
            }

            return
        }

        // High-usage entry. In both remote states the entry interstitial is offered when showAd is
        // true, and whenAdReady marks it as shown. currentHighUsageFeatureId is set only when the
        // high-usage flow is enabled, so the exit evaluation only considers it then.
        if (isHighUsageFeature(id)) {

            lifecycleScope.launch {
                val isHighUsageEnabled =
                    RemoteConfigUtils.getEnableHighUsageAdFlow(this@FileManagerMainActivity)

                AppLogger.log(
                    "[HighUsageEntry] id=$id, enable_high_usage_ad_flow=$isHighUsageEnabled, showAd=${showAd}"
                )

                if (isHighUsageEnabled) {
                    this@FileManagerMainActivity.currentHighUsageFeatureId = id
                    if (showAd) {
                        whenAdReady { wasHighUsageEntryAdShown = true }
                        AppLogger.log("[HighUsageEntry] New Flow -> Ad AVAILABLE, requesting entry interstitial ad")
                        showInterstitialAd(this@FileManagerMainActivity) {
                            onCategoryClickElse(
                                id,
                                path,
                                isSavedStatus,
                                fileFilter,
                                type,
                                title
                            )
                        }
                    } else {
                        wasHighUsageEntryAdShown = false
                        onCategoryClickElse(
                            id,
                            path,
                            isSavedStatus,
                            fileFilter,
                            type,
                            title
                        )
                    }
                } else {
                    AppLogger.log("[HighUsageEntry] Old Flow -> Remote Config enable_high_usage_ad_flow is FALSE")
                    if (showAd) {
                        whenAdReady { wasHighUsageEntryAdShown = true }
                        showInterstitialAd(this@FileManagerMainActivity) {
                            onCategoryClickElse(
                                id,
                                path,
                                isSavedStatus,
                                fileFilter,
                                type,
                                title
                            )
                        }
                    } else {
                        wasHighUsageEntryAdShown = false
                        onCategoryClickElse(
                            id,
                            path,
                            isSavedStatus,
                            fileFilter,
                            type,
                            title
                        )
                    }
                }
            }
        } else if (isLowUsageFeature(id)) {
            // Low-usage entry records the id for the exit evaluation before the entry ad.
            onLowUsageFeatureEntered(id)
            if (showAd) {
                showInterstitialAd(this) {
                    onCategoryClickElse(
                        id,
                        path,
                        isSavedStatus,
                        fileFilter,
                        type,
                        title
                    )
                }
            } else {
                onCategoryClickElse(id, path, isSavedStatus, fileFilter, type, title)
            }
        } else {
            if (showAd) {
                showInterstitialAd(this) {
                    onCategoryClickElse(
                        id,
                        path,
                        isSavedStatus,
                        fileFilter,
                        type,
                        title
                    )
                }
            } else {
                onCategoryClickElse(id, path, isSavedStatus, fileFilter, type, title)
            }
        }
    }

    /**
     * Opens the given category in a list fragment or a view pager fragment.
     */
    fun onCategoryClickElse(
        folderClick: Int,
        path: String,
        isSavedStatus: Boolean,
        fileFilter: FilenameFilter?,
        type: Int?,
        title: String?
    ) {
        // load ad if not loaded when clicked
        if (!bannerAdLoaded) {
            loadBannerAd(41)
        }
        resumeAndShowTheAd()
        when (folderClick) {
            1, 2, 3, 22, 23, 98, 196, 267, 5, 6, 7 -> {
                binding.threedot?.gone()
                binding.sortby.show()
            }
            8, 9, 10 -> {
                binding.threedot?.show()
                binding.sortby.gone()
            }
        }
        val fragmentManager = supportFragmentManager
        binding.apply {
            homeFragmentHolder01.visibility = View.GONE
            homeFragmentHolder.visibility = View.VISIBLE
            isGoneLtoBadge()
        }

        this.folderClick = folderClick

        // replace the fragment container with our new fragment
        if (folderClick == 1 || folderClick == 2 || folderClick == 3 || folderClick == 5 || folderClick == 6 || folderClick == 7 || folderClick == 98 || folderClick == 196) {
            itemsListViewPagerFragment = ItemsListViewPagerFragment.newInstance(folderClick, path)
            itemsListViewPagerFragment?.apply {
                listener = this@FileManagerMainActivity
                listenerUpdate = this@FileManagerMainActivity
                this.fileFilter = fileFilter
                savedStatus = isSavedStatus
                statusType = type
                this.title = title
                gridLayout = this@FileManagerMainActivity.gridLayout
                viewMode = this@FileManagerMainActivity.viewMode
            }
            // The commit is posted to the main looper, so it runs after the current click or ad
            // callback has returned.
            Handler(Looper.getMainLooper()).post {
                fragmentManager.beginTransaction().apply {
                    binding.homeFragmentHolder.requestFocus()
                    replace(binding.homeFragmentHolder.id, itemsListViewPagerFragment!!)
                    commit()
                }
            }
        } else {
            itemsListFragtment = ItemsListFragment.newInstance(folderClick, path)
            this.folderClick = folderClick
            itemsListFragtment?.apply {
                listener = this@FileManagerMainActivity
                listenerUpdate = this@FileManagerMainActivity
                this.fileFilter = fileFilter
                savedStatus = isSavedStatus
                statusType = type
                this.title = title
                gridLayout = this@FileManagerMainActivity.gridLayout
                treeLayout = this@FileManagerMainActivity.viewMode == 2
            }
            Handler(Looper.getMainLooper()).post {
                fragmentManager.beginTransaction().apply {
                    binding.homeFragmentHolder.requestFocus()
                    replace(binding.homeFragmentHolder.id, itemsListFragtment!!)
                    commit()
                }
            }
        }
        // make visible setting to back
        binding.setting.visibility = View.GONE
        binding.backMain.visibility = View.VISIBLE
        binding.lastLayout.gone()
        binding.lastLayoutItmfragment.show()
        // After 200ms delay
        binding.root.postDelayed({
            hideKeyboard()
        }, 200)
        applyItemsScreenSearchMode()
    }

    /**
     * Order matters: the theme is applied before super.onCreate, and onboarding may start before
     * the content is set. The onCreate coroutine checks storage permission, runs initView, decides
     * the downloader exit ad and then inAppMsg. Separate coroutines load the exit ad and the
     * new-feature dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        com.simplemobiletools.commons.ThemeUtils.applyThemeOnCreate(this)
        window.decorView
        super.onCreate(savedInstanceState)
        onboardingSharedPreferenceVal = intent?.getStringExtra("hide_onboarding")
        fromReferrer = intent?.getStringExtra("from_referrer")
        val fromSplash = intent?.getBooleanExtra("from_splash", false) ?: false
        Log.d("dupdata", "home screen")
        runCatching {
            // Onboarding runs only when coming from the splash screen with storage permission
            // granted and no hide_onboarding extra; its result returns as request 1070.
            if (checkPermission(2) && onboardingSharedPreferenceVal == null && fromSplash) {
                NewUser.showBannerAd = false
                val intent = Intent(this@FileManagerMainActivity, OnBoardingActivity::class.java)
                startActivityForResult(intent, 1070)

            }
        }
        setContentView(binding.root)
        isFromCleanMaster = intent.getBooleanExtra("FROM_CLEANMASTER", false)
        is_from_notification_screen = intent.getBooleanExtra("notification_screen_", false)
        // Preload starts now unless onboarding is pending, in which case the 1070 result starts
        // it.
        if (onboardingSharedPreferenceVal != null || !fromSplash) {
            startPreloadOnHomeIfEnabled()
        }
        mInAppUpdate = InAppUpdateNew(this@FileManagerMainActivity)
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                delay(2 * 1000)
            } catch (e: Exception) {
                return@launch
            }
            try {
                mInAppUpdate?.refreshUpdateInfo()
            } catch (ignored: Exception) {

            }
        }
        // Waits 500 ms after reading the remote exit ad type, then loads the rectangle banner or
        // the native exit ad.
        lifecycleScope.launch {
            exitAdValue = RemoteConfigUtils.getValueOfExitAd()
            delay(500)
            if (exitAdValue == 0L) {
                loadExitBannerAdRectangle()
            } else if (exitAdValue == 1L) {
                refreshExitAd()
            }
        }
        lifecycleScope.launch {
            runCatching {
                // Without storage permission the permission screen opens with request code 101;
                // initView still runs afterwards.
                handlePermission(2) {
                    if (!it) {
                        NewUser.showBannerAd = false
                        val intent = Intent(this@FileManagerMainActivity, PermissionActivity::class.java)
                        startActivityForResult(intent, 101)
                    }
                }
            }
            initView()
            if (!showVdExitAd) {
                showVdExitAd = withContext(Dispatchers.IO) {
                    val adModuleStatus = RemoteConfigUtils.getAdModuleStatus()
                    val onBackPressedWatchVideoCount = RemoteConfigUtils.onBackPressedWatchVideoCount
                    val adCounter = RemoteConfigUtils.onBackCounterFM
                    val isStartupInterstitial = InterstitialManager.getOrCreateInstance().isStartupInterstitial
                    // The flag becomes true, and the stored back counter is increased by one, when
                    // the ad module status is not 1, when the watch-video count exceeds the
                    // counter, or when a startup interstitial is pending.
                    if (adModuleStatus != 1 || onBackPressedWatchVideoCount > adCounter || isStartupInterstitial) {
                        RemoteConfigUtils.onBackCounterFM = adCounter + 1
                        true
                    } else {
                        false
                    }
                }
            }
            // The downloader exit ad is considered only when a startup interstitial exists and the
            // flag is true. In every other case the flag is simply set to true.
            if (!InterstitialManager.getOrCreateInstance().isStartupInterstitial || !showVdExitAd) {
                showVdExitAd = true
            } else {
                if (withContext(Dispatchers.IO) { shouldShowDownloaderExitAd() }) {
                    val vdExitAdLoaded = withContext(Dispatchers.IO) { loadVdExitAdResult() }
                    if (vdExitAdLoaded && showAd) {
                        window.decorView.post {
                            showInterstitialAd(this@FileManagerMainActivity, null)
                        }
                    }
                }
            }
            inAppMsg()

            if (onboardingSharedPreferenceVal != null) {
                withContext(Dispatchers.IO) {
                    onCreate46()
                }
            }

        }
        val networkMode = if (ThemeUtils.isNetworkAvailable(this)) {
            "online"
        } else {
            "offline"
        }
        eventTracker.trackEvent(
            "hp_event", mapOf(
                "mode" to networkMode
            )
        )

        lifecycleScope.launch {
            if (isFromCleanMaster) return@launch

            val featureKey = "new_feature_tr"
            val newFeatureCount = withContext(Dispatchers.IO) {
                readNewFeatureCount(featureKey)
            }

            // A stored count of 2 shows the new-feature dialog once and then disables it. -1 means
            // it was already disabled; any other count is recorded again.
            when (newFeatureCount) {
                2L -> {
                    NewFeatureDialog(this@FileManagerMainActivity) {
                        goToTextRecApp()
                    }.show()
                    withContext(Dispatchers.IO) {
                        disableNewFeatureDialog(featureKey)
                    }
                }

                -1L -> {
                }

                else -> withContext(Dispatchers.IO) {
                    recordNewFeatureCount(featureKey, newFeatureCount)
                }
            }
        }
    }

    /**
     * Hidden files shown temporarily are turned off when the activity goes away, and held
     * references are dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        config.temporarilyShowHidden = false
        fragment = null
        viewModel = null
        ltoFab = null
        homeAdData = null
        crown = null
    }


    override fun onDestroyBackgroundService() {
        binding?.flAppBaseBar?.isVisible = false
    }

    /**
     * Starts a low-usage feature: its id is stored for the exit evaluation and any earlier primary
     * action is discarded.
     */
    fun onLowUsageFeatureEntered(featureId: Int) {
        currentLowUsageFeatureId = featureId
        isPrimaryActionCompleted = false  // Reset state
        AppLogger.log("[Entry] LowUsageFeature entered: id=$featureId")
    }


    /**
     * The home arrow acts like back; unknown items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.create_new_folder -> createNewItem()
            R.id.settings_show_hidden -> setupShowHidden(item)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onPauseVideo() {
        videoPlayIcon?.setImageResource(com.ixrovel.themelibrary.R.drawable.ic_video_paused)
    }

    override fun onPlayVideo() {
        videoPlayIcon?.setImageResource(com.ixrovel.themelibrary.R.drawable.ic_video_playing)

    }

    /**
     * The hidden-files checkmark follows config, and sort is hidden on the root media folders.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.apply {
            findItem(R.id.settings_show_hidden)?.isChecked = config.showHidden
            findItem(R.id.sort)?.isVisible = isSortByVisible()
        }

        return true
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The bar starts hidden until the service reports a current video. Without BIND_AUTO_CREATE
     * this binding does not create the service; it connects only while the service already exists.
     * BIND_ADJUST_WITH_ACTIVITY ties the service's importance to this activity.
     */
    override fun onStart() {
        super.onStart()
        binding.flAppBaseBar.isVisible = false
        bindService(
            Intent(this, CommonBackgroundPlayService::class.java), serviceConnection, Context.BIND_ADJUST_WITH_ACTIVITY
        )
    }
    override fun onStop() {
        super.onStop()
        // Unbinds only after a connection has delivered a service.
        if (serviceConnection != null && backgroundPlayService != null) {
            unbindService(serviceConnection)
            backgroundPlayService = null
        }
    }

    /**
     * Rebuilds the bar for each video and fills it from the given item. One second later it is
     * refreshed from the service's current video, which may have moved on. null hides the bar.
     */
    override fun onVideoChanged(videoItem: com.malmstein.fenster.model.VideoFileInfo?, isLastVideo: Boolean) {
        try {
            if (videoItem != null) {
                initVideoTuple()
                val flAppBaseBar = binding.flAppBaseBar
                flAppBaseBar.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(videoItem.getFile_duration_inDetail())) {
                    videoDuration?.visibility = View.VISIBLE
                    videoDuration?.text = "Duration : " + videoItem.getFile_duration_inDetail()
                } else {
                    videoDuration?.visibility = View.GONE

                }
                val rWhereismyimage: RequestManager = Glide.with(this)
                rWhereismyimage.load(videoItem.file_path)
                    .placeholder(com.ixrovel.themelibrary.R.drawable.video_placeholder).into(videoImage!!)
                videoTitle?.text = videoItem.file_name
                Handler(Looper.getMainLooper()).postDelayed({
                    try {
                        setVideoInfoTuple(
                            videoTitle!!, videoImage!!, videoDuration!!
                        )
                    } catch (e: Exception) {
                    }
                }, 1000)
            } else {
                binding.flAppBaseBar.visibility = View.GONE
            }
        } catch (exception: Exception) {
        }
    }

    /**
     * Opens the clean-up screen; its return goes through cleanMasterLauncher's primary-action and
     * exit ad handling.
     */
    fun openCleanMaster(openCleanUp: Boolean) {
        exitOnClickTwice = 0
        val intent = Intent(this, CleanMasterMainActivity::class.java)
        intent.putExtra("open_clean_up", openCleanUp)
        cleanMasterLauncher.launch(intent)
    }
    /**
     * Caches the result in AppDataHolder, which initFileManager checks to skip another fetch, then
     * refreshes home counts and sizes.
     */
    override fun recentFetchCompleted(audiosList: RecentUpdatedFiles?) {
        com.simplemobiletools.filemanager.pro.AppDataHolder.mfinalValues = audiosList
        fragment?.refresh()
        viewModel?.fetchCount(this)
        fragment?.fetchSizeOfDownloadFolder()

        fragment?.fetchInstalledAppsSize()
    }

    /**
     * showAdCallbackForPremium picks either the premium screen or the duplicate finder. The finder
     * path raises filterDuplicateInterstitialAd by one on every entry and opens
     * FilterDuplicateHomeScreen through filterDuplicateLauncher, behind an interstitial when the
     * placeholder is enabled.
     */
    fun openFilterDuplicate() {
        lifecycleScope.launch {
            RemoteConfigUtils.getValueOfFilterDuplicatePremiumTime()
            showAdCallbackForPremium(
                callbackPremium = {
                    openPremium()
                },
                goToAction = {
                    try {
                        isShowAdsDuplicate = false
                        exitOnClickTwice = 0
                        val increasedAdCounter = filterDuplicateInterstitialAd + 1
                        filterDuplicateInterstitialAd = increasedAdCounter
                        if (!RemoteConfigUtils.isPlaceholderEnabled(this@FileManagerMainActivity)) {
                            val intent =
                                Intent(this@FileManagerMainActivity, FilterDuplicateHomeScreen::class.java)
                            filterDuplicateLauncher.launch(intent)
                        } else {
                            AdDisplayController.showInterstitialWithFrequency(this@FileManagerMainActivity) {
                                val intent =
                                    Intent(this@FileManagerMainActivity, FilterDuplicateHomeScreen::class.java)
                                filterDuplicateLauncher.launch(intent)
                            }
                        }
                    } catch (_: Throwable) {
                    }
                },
                pefKey = "filter_duplicate"
            )
        }
    }

    /**
     * Category 22 is not a low-usage id, so onCategoryClick takes its default ad path, but the id
     * recorded here still drives the exit evaluation when the user comes back.
     */
    fun openLargeFiles() {
        onLowUsageFeatureEntered(LARGE_FILES_ID)
        onCategoryClick(
            22, "Large Files", false, null, null, null
        )
    }


    /**
     * Adds the Me screen on top of the holder with a back-stack entry rather than replacing it.
     * onBackPressed restores the toolbar hidden here.
     */
    fun openMeFrag() {
        ViewVisibility.hide(binding.mainToolbar)
        if (isexitBannerAdvisible) {
            closeExitBottomBannerAd()
        }
        exitOnClickTwice = 0
        if (meFrag == null || !meFrag!!.isAdded) {
            meFrag = FM_MeFragment()
            meFrag!!.callback = this
            supportFragmentManager.beginTransaction()
                .add(R.id.home_fragment_holder, meFrag!!)
                .addToBackStack("")
                .commit()
        }

    }

    fun openNotesApp() {
        goToNoteApp()
    }

    fun openRewardActivity() {
        if (ThemeUtils.isNetworkAvailable(this@FileManagerMainActivity)) {
            try {
                startActivity(Intent(this, RewardActivity::class.java))
            } catch (ignored: Exception) {
            }
        } else {
            ThemeUtils.showLayoutDialog(this@FileManagerMainActivity, com.example.resources.R.layout.dialog_reward)
        }
    }
    /**
     * Clears showVdExitAd before opening the downloader. Its return only shows the rate-us layer.
     */
    fun openRocksDownloaderScreen(fromMeFrag: Boolean) {
            exitOnClickTwice = 0
            showVdExitAd = false
            val intent = Intent(this, com.velvatra.videodownloader.RocksDownloaderMainScreen::class.java)
            intent.putExtra("vd_from_mefragment", fromMeFrag)
            downloaderLauncher.launch(intent)


    }

    /**
     * Opened through an implicit action, so any activity registered for it may answer; its return
     * goes through scandocActivityResultLauncher.
     */
    fun openScanDoc() {
        onLowUsageFeatureEntered(SCAN_DOC_ID)
        exitOnClickTwice = 0
        val intent = Intent("DOCX_SPLASH_SCREEN")
        scandocActivityResultLauncher.launch(intent)
    }

    /**
     * Records id 100 as the low-usage feature before opening the transfer screen.
     */
    fun openShareOn() {
        onLowUsageFeatureEntered(100)
        exitOnClickTwice = 0

        AnalyticsHelper.logEventWithParam(
            this,
            "BTN_ShareOn",
            "action",
            "main_button",
            false
        )

        val intent = Intent(this@FileManagerMainActivity, shareit.sharekar.midrop.easyshare.copydata.HomeActivity::class.java)
        launcherForShareOn.launch(intent)
    }

    /**
     * Records the trash as a low-usage feature. It opens directly, or behind the frequency-capped
     * interstitial when the placeholder is enabled.
     */
    fun openTrashBin() {
        onLowUsageFeatureEntered(TRASH_ID)
        exitOnClickTwice = 0
        AnalyticsHelper.logEventWithParam(
            this,
            "BTN_Trash_Tools",
            "action",
            "home",
            false
        )
        if (!RemoteConfigUtils.isPlaceholderEnabled(this@FileManagerMainActivity)) {
            val intent = Intent(this@FileManagerMainActivity, TrashActivity::class.java)
            trashLauncher.launch(intent)
        } else {
            AdDisplayController.showInterstitialWithFrequency(this@FileManagerMainActivity) {
                val intent = Intent(this@FileManagerMainActivity, TrashActivity::class.java)
                trashLauncher.launch(intent)
            }

        }


    }

    fun openedDirectory() {
        searchMenuItem?.let { MenuItemCompat.collapseActionView(it) }
    }

    /**
     * Returns one picked file to the calling app with read permission on its URI, then finishes.
     */
    fun pickedPath(path: String) {
        val newUri = getFileUri(File(path))
        val mimeType: String = path.getMimeType()
        val resultIntent = Intent()
        resultIntent.setDataAndType(newUri, mimeType)
        resultIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * The first URI starts the ClipData and the rest are appended in order. The list must not be
     * empty, since removeAt(0) throws on an empty list.
     */
    fun pickedPaths(paths: ArrayList<String>) {
        val fileUris = paths.map { getFileUri(File(it)) }.toMutableList()
        val clipData = ClipData("Attachment", arrayOf(paths.getMimeType()), ClipData.Item(fileUris.removeAt(0)))
        fileUris.forEach {
            clipData.addItem(ClipData.Item(it))
        }

        val resultIntent = Intent()
        resultIntent.clipData = clipData
        resultIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Ringtone pickers read EXTRA_RINGTONE_PICKED_URI, so the URI is also set as that extra.
     */
    fun pickedRingtone(path: String) {
        val newUri = getFileUri(File(path))
        val mimeType = path.getMimeType()

        val resultIntent = Intent()
        resultIntent.setDataAndType(newUri, mimeType)
        resultIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        resultIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, newUri)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }
    fun resumeAndShowTheAd() {
        resumeAndShowAd()
    }

    fun resumeAndShowTheAdIF(ad_container_homescreen_if: FrameLayout?) {
        resumeAndShowAdIF(ad_container_homescreen_if)
    }

    /**
     * Binds again when asked; onServiceConnected then refreshes the bar from the current video.
     */
    override fun updateVideoTuple() {

        try {
            bindService(Intent(this, CommonBackgroundPlayService::class.java), serviceConnection,
                Context.BIND_ADJUST_WITH_ACTIVITY
            )

        }catch (e:Exception){}
    }

    /**
     * Flips the show-hidden setting and the menu checkmark, then applies the new value to
     * whichever list is shown. With no list in the holder, both stored list fragments get it.
     */
    fun setupShowHidden(item: MenuItem) {

        clearSearchQuery()
        var value= "BTN_Show_Hidden_Items"
        logEventWithParam(this,value,value,value,false)


        val showHidden = config.showHidden
          item.isChecked = !showHidden
          config.showHidden = !showHidden

        val fragment =  supportFragmentManager
            .findFragmentById(R.id.home_fragment_holder)

        if ((fragment is ItemsListViewPagerFragment)) {
            fragment.applyShowHidden(!showHidden);
        }else if((fragment is ItemsListFragment)){
            // Root locations reopen the last visited path instead of only toggling the list
            if(pathText.equals("Internal Storage")||
                pathText.equals("SD Card")||pathText.equals("Download")){
                fragment.showHidInternal = true
                if (pathList.size>0){
                    fragment.openPath(pathList[pathList.size-1])
                }else {
                    fragment.applyShowHidden(!showHidden);
                }
            }else{
                fragment.applyShowHidden(!showHidden);
            }
        }else{
            if (itemsListViewPagerFragment!=null){
                itemsListViewPagerFragment!!.applyShowHidden(!showHidden);
            }
            if (itemsListFragtment!=null){
                itemsListFragtment!!.applyShowHidden(!showHidden);
            }

        }


    }

    /**
     * Skipped in the clean-up flow. Example: dismissed at T, the badge stays hidden until T +
     * 7,200,000 ms. After that it shows on the main thread 500 ms later and its crown starts
     * rocking.
     */
    fun showLtoBadge() {
        if(isFromCleanMaster) return
           lifecycleScope.launch(Dispatchers.IO) {
               val ltoBadgeCancelTime = PreferenceStore.getLong(
                   this@FileManagerMainActivity,
                   "LTO_BADGE_CANCEL_TIME"
               )

                // The badge stays hidden for two hours after it was dismissed
                if (ltoBadgeCancelTime>0 && (System.currentTimeMillis() - ltoBadgeCancelTime)<=(1000* 60 * 60 * 2)){
                    return@launch
                }
                delay(500L)
                withContext(Dispatchers.Main) {
                    ltoFab = binding.ltoFab.root
                    isVisibleLtoCheck = true
                    isVisibleLtoBadge()
                    startAnimationForCrown()
                }
            }
    }

    /**
     * Opens the player at the given position with request code 1293, behind the frequency-capped
     * interstitial when the placeholder is enabled.
     */
    fun startVideoPlayer(position: Int) {

        lifecycleScope.launch(Dispatchers.Main) {
            try {
                exitOnClickTwice = 0
                if (!RemoteConfigUtils.isPlaceholderEnabled(this@FileManagerMainActivity)) {
                    PlayerLauncher.launch(
                        this@FileManagerMainActivity, 0L, position, 1293
                    )
                } else {
                    AdDisplayController.showInterstitialWithFrequency(this@FileManagerMainActivity) {
                        PlayerLauncher.launch(
                            this@FileManagerMainActivity, 0L, position, 1293
                        )
                    }
                }




            }catch (e:Throwable){}

        }
    }






    /**
     * Creates the sheet on first use. The ad and both counts are refreshed on every call. The
     * interstitial path applies only with the placeholder enabled and only when opened from home.
     */
    fun showStatusSaverBottomSheet(fromHomeScreen:Boolean){
        try {
            if (dialogStatusSaver==null){
                createBottomSheet()
            }
            statusSaverAd()
            setSavedStatusCount()
            setbusinessSavedStatusCount()
            if (!isFinishing) {
                if (!RemoteConfigUtils.isPlaceholderEnabled(this)) {

                    dialogStatusSaver?.show()
                } else {
                    if (fromHomeScreen) {
                        val activity = this
                        AdDisplayController
                            .showInterstitialWithFrequency(this) {
                                activity.dialogStatusSaver?.show()
                            }
                    } else {
                        dialogStatusSaver?.show()
                    }
                }
            }
        }catch (e:Exception){
        }

    }

    /**
     * Share-only selections disable every action except send, more and details.
     */
    override fun showOnlyShareOption(onlyShare: Boolean) {
        if(onlyShare){
            doOtherOptionWork(false)
        }else{
            doOtherOptionWork(true)
        }
    }

    /**
     * Only a real change starts FileScanWorker.
     */
    override fun updateDatabase(isChanged: Boolean) {
        if(isChanged){
            FileScanWorker.start(applicationContext)
        }
    }

    override fun sortByVisibility(isVisible: Boolean) {
        if(isVisible){
            ViewUtils.show(binding.sortby)
        }else{
            ViewUtils.hide(binding.sortby)
        }
    }

    /**
     * The decompress action is offered only when the fragment reports an archive selection.
     */
    override fun zipFile(yes: Boolean) {
        if(yes){
            binding.bottomnavigation.bottomDecompress.visibility=View.VISIBLE
        }else{
            binding.bottomnavigation.bottomDecompress.visibility=View.GONE
        }
    }

    override fun threedotVisibility(isVisible: Boolean) {
        if(isVisible){
            ViewUtils.show(binding.threedot)
        }else{
            ViewUtils.hide(binding.threedot)
        }
    }
}
