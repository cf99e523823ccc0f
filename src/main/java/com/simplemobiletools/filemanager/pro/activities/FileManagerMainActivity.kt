package com.simplemobiletools.filemanager.pro.activities

import hooks.ActivityHook
import lto.FragmentPlaceholderBinding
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

class FileManagerMainActivity : BaseParentActivityFileManager() , CallbackMeFrag ,
    CallbacksFromFragmentToMainActivity ,
    GroupVideoPhotoAsyncTask.RecentFetchAsyncCompleteListener , MoreItemsList ,
    ActivityListener, ActivityEventListener, ActivityHook, CommonsCallback, CoroutineScope by MainScope()
{

    private var isPrimaryActionCompleted: Boolean = false

    private var statusBottomSheetView: StatusSaverBottomSheetBinding? = null

    private var isFromCleanMaster=false
    var viewMode: Int=0

    private var mInAppUpdate: InAppUpdateNew?=null

    private  var videoImage:ImageView?=null
    private var videoTitle:TextView?=null
    private var videoPlayIcon :AppCompatImageButton?=null
    private var videoDuration:TextView?=null
    private  var mVideoTuple:LinearLayout?=null
    var fromNotification=false
    var is_from_notification_screen=false

    var backgroundPlayService : CommonBackgroundPlayService? = null

    private  var  darktheme = false

    private var newUser = false

    val binding: FileManagerActivityBinding by lazy { FileManagerActivityBinding.inflate(layoutInflater) }

    private var viewModel: DataViewModel?=null
    private var meFrag : FM_MeFragment?=null

    var ltoFab: View? =null
    private var fragment : ItemsFragment? =null
    private val showAd by lazy { initShowAd(this) }

    private val eventTracker by lazy { createEventTracker(this) }

    private var crown: View? = null

    /**
     * Ids 2001 to 2011 are distinct values used to tell the activity's actions apart.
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
         * This flag lives in the companion, so every instance of the activity shares it.
         */
        var isLowMemory=false
    }

    /**
     * The launchers are property initializers, so they register during construction. The Activity
     * Result API requires registration before the activity is started.
     */
    private var launcherForShareOn: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult()) { result ->
        handleShareOnResult(this, result)
    }

    private val notificationPermissionResultCallback = registerForActivityResult(RequestPermission()) { isGranted ->
        handleNotificationPermissionResult(this, isGranted)
    }

    private var cleanMasterLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult()) { result ->
        handleCleanMasterResult(this, result)
    }

    private var trashLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult()) { result ->
        handleTrashResult(this, result)
    }

    private var scandocActivityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult()) { result ->
        handleScandocResult(this, result)
    }

    private var settingBurgerLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult()) { result ->
        handleSettingBurgerResult(this, result)
    }

    private var filterDuplicateLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult()) { result ->
        handleFilterDuplicateResult(this, result)
    }

    private var hiderxLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult()) { result ->
        handleHiderxResult(this, result)
    }

    /**
     * This refreshes the fragment stored in the field, not the one currently in the holder. The
     * rate-us prompt runs whatever the result.
     */
    private var addShortcutLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult()) { result ->

        val newFragment: Fragment? = fragment
        if (newFragment != null && newFragment is ItemsFragment) {

            fragment?.updateFolderItems()
            // Counts and sizes are reset before fetching, so totals are recomputed rather than
            // added to the old ones.
            viewModel?.resetAllCountsAndSizes()
            viewModel?.fetchCount(this@FileManagerMainActivity)
            fragment?.fetchSizeOfDownloadFolder()
            fragment?.fetchInstalledAppsSize()
        }
        Rateus_layer_filemanager.showRateUs(this)

    }

    /**
     * This looks up the fragment in home_fragment_holder_01 on each result, so a replaced fragment
     * is still found.
     */
    private var addDriveLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult()) { result ->

        val newFragment: Fragment? = supportFragmentManager.findFragmentById(R.id.home_fragment_holder_01)
        if (newFragment != null && newFragment is ItemsFragment) {

            newFragment.model?.prepareStorageItemsList(applicationContext)
        }
        Rateus_layer_filemanager.showRateUs(this)
    }

    private val resultLauncher = registerForActivityResult<Intent, ActivityResult>(
        StartActivityForResult()
    ) { result:ActivityResult-> handleResult(this, result)
    }

    private val downloaderLauncher = registerForActivityResult<Intent, ActivityResult>(
        StartActivityForResult()
    ) { result:ActivityResult-> handleDownloaderResult(this, result)}

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            try {

                // If the binder is not a ServiceBinder, the cast throws and the catch below drops
                // the connection silently.
                val binder = service as CommonBackgroundPlayService.ServiceBinder
                backgroundPlayService = binder.getService()

                if (backgroundPlayService != null)
                {
                    Log.d("play_background", "serviceConnection: $backgroundPlayService")
                    // The video tuple visibility is set before the listener is registered, so the
                    // first callback arrives with the views already in their state.
                    setVIdeoTupleVIsibilty()
                    backgroundPlayService?.registerListener(this@FileManagerMainActivity)

                }

            }
            catch (e : Throwable)
            {
                // a failed binding is ignored
            }

        }

        override fun onServiceDisconnected(arg0: ComponentName) {

        }
    }

    private val sharedPrefFile = "com.example.new_file_manager"

    private var showVdExitAd: Boolean = true

    private var utilityCounter: Int = 0

    private var isHomePreloadStartRequested = false

    private var homeAdData: HomeAdDialog? = null
    private var lastHomeAdShowTime: Long = 0L

    private var homeAdTimeInHrs: Long = 0

    private var exitOnClickTwice = 0

    private var nightmode = false

    private var gridLayout: Boolean = false

    private var isSearchOpen = false

    private var isShowUpdate: Boolean = false

    private var itemsListFragtment : ItemsListFragment? = null
    private var itemsListViewPagerFragment : ItemsListViewPagerFragment? = null

    private var whatIsClicked = ""

    private var searchMenuItem: MenuItem? = null

    /**
     * This is scoped to the activity, so it survives configuration changes.
     */
    private val ltoViewModel: FragmentPlaceholderBinding by viewModels()

    private var exitAdValue = 0L
    private var isShowAdsDuplicate = false

    private var isVisibleLtoCheck = false
    private var onboardingSharedPreferenceVal: String? = null
    private var fromReferrer: String? = null

    private var categoryClicked = 0L
    private var folderClick = 0

    private var isBottomMoreExpanded = false

    var sortByValue = -1
    var firstTimeValue = true
    private var pathList= ArrayList<String>()
    private var pathText = ""
    var fromVideoDownloaderStatusSaver: Boolean? =false

    private var businessStatusCount: Int =0

    private var currentLowUsageFeatureId: Int? = null
    private var currentHighUsageFeatureId: Int? = null
    private var wasHighUsageEntryAdShown = false
    private var dialogStatusSaver: BottomSheetDialog? = null
    private var statusCount: Int = 0
    private var isBottomSheetHiding = false
    private var bottomSheetAnim: ValueAnimator? = null
    private var bannerVisibilityBeforeSheetExpand: Int? = null
    private var isSearchOnItemsFragment=false
    private var isSearchOnMoreItemsFragment=false

    /**
     * Ongoing height and translation animations are cancelled first so two animators never write
     * the same layout params; translationY is reset because this method moves the sheet only
     * through its height.
     */
    private fun animateBottomSheetHeight(show: Boolean) {
        val bottomLayout = binding.bottomnavigation.root
        val lp = bottomLayout.layoutParams ?: return

        bottomSheetAnim?.cancel()
        bottomLayout.animate().cancel()
        bottomLayout.translationY = 0f

        // A non-negative lp.height is a fixed size set by an earlier run. Negative values are
        // MATCH_PARENT or WRAP_CONTENT, so the measured height is used instead, or 0 while the
        // view is hidden.
        val startHeight = if (lp.height >= 0) lp.height
        else if (bottomLayout.isVisible) bottomLayout.height else 0

        val endHeight = if (show) measureBottomSheetHeight(bottomLayout) else 0

        // The sheet is made visible before animating so it can grow from 0. Hiding it is left to
        // settleBottomSheet once the height reaches 0.
        if (show) bottomLayout.isVisible = true

        // When there is nothing to animate (equal heights, or both 0), the sheet goes straight to
        // its final state so the end-of-animation work still runs.
        if (startHeight == endHeight || (endHeight <= 0 && startHeight <= 0)) {
            settleBottomSheet(show)
            return
        }

        // Each frame writes the height back through layoutParams so the view is laid out again.
        // Showing takes 320 ms and hiding 250 ms.
        ValueAnimator.ofInt(startHeight, endHeight).apply {
            duration = if (show) 320L else 250L
            interpolator = if (show) MotionInterpolators.enter() else MotionInterpolators.exit()
            addUpdateListener { value ->
                lp.height = value.animatedValue as Int
                bottomLayout.layoutParams = lp
            }
            // The final state is applied only when the animator ends, after the last height frame.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    settleBottomSheet(show)
                }
            })
        }.also { bottomSheetAnim = it }.start()
    }

    private fun beginBottomSheetTransition() {
        // Bounds changes and fades in contentColumn run together over 320 ms, the same length as
        // the sheet's show animation, so the content moves in step with the sheet.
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

    private fun applyItemsScreenSearchMode() {
        // Any exception from the view lookups is swallowed, leaving the search views as they were.
        runCatching {
            // The full search bar is swapped for the icon only while the items-fragment layout is
            // showing and search is closed; every other case shows the bar.
            if (binding.lastLayoutItmfragment.isVisible && !isSearchOpen) {
                ViewVisibility.hide(binding.homeSearchBar)
                ViewVisibility.show(binding.searchIconItm)
            } else {
                ViewVisibility.show(binding.homeSearchBar)
                ViewVisibility.hide(binding.searchIconItm)
            }
        }
    }

    private fun bannerAdCPData()
    {
        // The cached app list is preferred. Remote config is read only when that list is null or
        // empty.
        val appDataList = AppDataHolder.getDataList()
        if (appDataList.isNullOrEmpty().not())
        {
            // The check above guarantees appDataList is non-null here.
            NotInstalledFilter(this).filterNotInstalled(appDataList!!)
        }
        else
        {
            RemoteConfigUtils.getBannerAdCpData(this)?.let {
                NotInstalledFilter(this).filterNotInstalled(it.getAppList())
            }
        }
    }

    private fun onBottomSheetSend(view: View) {
        // The fragment type is read from home_fragment_holder, but the action goes to the stored
        // fragment reference. If that reference is null, nothing happens even when the types
        // match.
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
     * Unlike the other bottom-sheet actions, this one does not check which fragment is in the
     * holder.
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

}
