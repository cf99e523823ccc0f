package com.simplemobiletools.filemanager.pro.activities

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.media.RingtoneManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.lifecycleScope
import app.data.AnalyticsHelper
import app.data.HomeAdDialog
import callbacks.ActivityHook
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.example.cleanmaster.CleanMasterMainActivity
import com.example.common_player.backgroundservice.CommonBackgroundPlayService
import com.example.resources.AdDisplayController
import com.example.resources.RemoteConfigUtils
import com.example.resources.ThemeUtils
import com.example.resources.showAdCallbackForPremium
import com.velvatra.videodownloader.RocksDownloaderMainScreen
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.malmstein.fenster.model.VideoFileInfo
import com.simplemobiletools.commons.ActivityEventListener
import com.simplemobiletools.commons.ActivityListener
import com.simplemobiletools.commons.CommonsCallback
import com.simplemobiletools.commons.goToNoteApp
import app.docs.hide
import com.simplemobiletools.filemanager.pro.AppDataHolder
import com.simplemobiletools.filemanager.pro.CallbacksFromFragmentToMainActivity
import com.simplemobiletools.filemanager.pro.FilterDuplicateHomeScreen
import com.simplemobiletools.filemanager.pro.GroupVideoPhotoAsyncTask
import com.simplemobiletools.filemanager.pro.ItemsListFragment
import com.simplemobiletools.filemanager.pro.ItemsListViewPagerFragment
import com.simplemobiletools.filemanager.pro.MoreItemsList
import com.simplemobiletools.filemanager.pro.R
import com.simplemobiletools.filemanager.pro.RecentUpdatedFiles
import com.simplemobiletools.filemanager.pro.RewardActivity
import com.simplemobiletools.filemanager.pro.TrashActivity
import com.simplemobiletools.filemanager.pro.getFilterDuplicateInterstitialAd
import com.simplemobiletools.filemanager.pro.setFilterDuplicateInterstitialAd
import com.simplemobiletools.filemanager.pro.databinding.FileManagerActivityBinding
import com.simplemobiletools.filemanager.pro.fragments.ItemsFragment
import com.simplemobiletools.filemanager.pro.helpers.DataViewModel
import com.simplemobiletools.filemanager.pro.notification.BaseParentActivityFileManager
import fileutils.getFileUri
import extensions.getMimeType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import shareit.sharekar.midrop.easyshare.copydata.HomeActivity
import java.io.File

class FileManagerMainActivity : BaseParentActivityFileManager(), CallbackMeFrag,
    CallbacksFromFragmentToMainActivity, GroupVideoPhotoAsyncTask.RecentFetchAsyncCompleteListener, MoreItemsList,
    ActivityListener, ActivityEventListener,

    ActivityHook, CommonsCallback, CoroutineScope {
    var onboardingSharedPreferenceVal: String? = null
    private var isShowAdsDuplicate = false
    var homeAdTimeInHrs: Long = 0
    var lastHomeAdShowTime: Long = 0
    var homeAdData: HomeAdDialog? = null
    var isFromCleanMaster: Boolean = false
    lateinit var cleanMasterLauncher: ActivityResultLauncher<Intent>

    var utilityCounter: Int = 0
    var isPrimaryActionCompleted: Boolean = false
    var exitOnClickTwice: Int = 0
    var fromNotification: Boolean = false
    private var videoDuration: TextView? = null
    private var videoImage: ImageView? = null
    private var videoTitle: TextView? = null

    /**
     * A null videoItem hides the bar. Any failure while filling it is swallowed, which leaves the
     * bar partly updated rather than crashing.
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
                // Runs one second later on the main thread. It only proceeds if all three views
                // are set by then; otherwise the exception is dropped.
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

    fun openCleanMaster(openCleanUp: Boolean) {
        // Each open* method zeroes exitOnClickTwice before leaving for another screen.
        exitOnClickTwice = 0
        val intent = Intent(this, CleanMasterMainActivity::class.java)
        intent.putExtra("open_clean_up", openCleanUp)
        cleanMasterLauncher.launch(intent)
    }


    lateinit var launcherForShareOn: ActivityResultLauncher<Intent>
    var gridLayout = false
    var isShowUpdate: Boolean = false
    var isSearchOnItemsFragment = false
    var isSearchOnMoreItemsFragment = false

    private lateinit var trashLauncher: ActivityResultLauncher<Intent>
    var meFrag: FM_MeFragment? = null
    var itemsListFragtment: ItemsListFragment? = null
    var itemsListViewPagerFragment: ItemsListViewPagerFragment? = null
    private var searchMenuItem: MenuItem? = null


    var isVisibleLtoCheck: Boolean = false
    private var fragment: ItemsFragment? = null
    private lateinit var scandocActivityResultLauncher: ActivityResultLauncher<Intent>

    var isBottomMoreExpanded: Boolean = false
   private lateinit var filterDuplicateLauncher: ActivityResultLauncher<Intent>
    /**
     * The result is stored in AppDataHolder before the fragment refresh and count fetches run.
     * Calls on fragment are skipped while it is null.
     */
    override fun recentFetchCompleted(audiosList: RecentUpdatedFiles?) {
        AppDataHolder.MfinalValues = audiosList
        fragment?.refresh()
        viewModel?.fetchCount(this)
        fragment?.fetchSizeOfDownloadFolder()

        fragment?.fetchInstalledAppsSize()
    }

    fun openFilterDuplicate() {
        lifecycleScope.launch {
            RemoteConfigUtils.getValueOfFilterDuplicatePremiumTime()
            showAdCallbackForPremium(
                onPremiumClick = {
                    openPremium()
                },
                onAdClose = {
                    try {
                        isShowAdsDuplicate = false
                        exitOnClickTwice = 0
                        // The counter goes up every time the ad flow closes, before the screen
                        // opens, whichever branch follows.
                        val increasedAdCounter = getFilterDuplicateInterstitialAd() + 1
                        setFilterDuplicateInterstitialAd(increasedAdCounter)
                        // With the placeholder disabled the screen opens directly. Otherwise the
                        // launch waits for the interstitial callback, so the screen opens only
                        // when that callback fires.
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
                preferenceKey = "filter_duplicate"
            )
        }
    }

    fun openLargeFiles() {
        onLowUsageFeatureEntered(2007)
        onCategoryClick(
            22, "Large Files", false, null, null, null
        )
    }


    fun openMeFrag() {
        hide(binding.mainToolbar)
        if (getIsexitBannerAdvisible()) {
            closeExitBottomBannerAd()
        }
        exitOnClickTwice = 0
        // A new fragment is added only when there is none or the old one is detached, so repeated
        // calls don't stack copies. addToBackStack lets back remove it.
        if (meFrag == null || !meFrag!!.isAdded) {
            meFrag = FM_MeFragment()
            meFrag!!.setCallback(this)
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
        // When no reward is available, a dialog is shown instead of the activity. A failure to
        // start RewardActivity is ignored.
        if (ThemeUtils.isRewardAvailable(this@FileManagerMainActivity)) {
            try {
                startActivity(Intent(this, RewardActivity::class.java))
            } catch (ignored: Exception) {
            }
        } else {
            ThemeUtils.showRewardDialog(this@FileManagerMainActivity, com.example.resources.R.layout.dialog_reward)
        }
    }

    // assigned when the activity is constructed
    private val downloaderLauncher: ActivityResultLauncher<Intent>


    var dialogStatusSaver: BottomSheetDialog? = null

    var whatIsClicked: String? = ""
    fun openRocksDownloaderScreen(fromMeFrag: Boolean) {
            exitOnClickTwice = 0
            // Cleared before the downloader screen is launched.
            showVdExitAd = false
            val intent = Intent(this, RocksDownloaderMainScreen::class.java)
            intent.putExtra("vd_from_mefragment", fromMeFrag)
            downloaderLauncher.launch(intent)


    }

    fun openScanDoc() {
        onLowUsageFeatureEntered(2002)
        exitOnClickTwice = 0
        // This is an implicit action string. If no activity declares it, launch throws
        // ActivityNotFoundException, and nothing here catches that.
        val intent = Intent("DOCX_SPLASH_SCREEN")
        scandocActivityResultLauncher.launch(intent)
    }

    fun openShareOn() {
        onLowUsageFeatureEntered(100)
        exitOnClickTwice = 0

        AnalyticsHelper.logEventWithParam(
            this,
            "BTN_ShareOn",
            "action",
            "main_button",
            debugMessage = false
        )

        val intent = Intent(this@FileManagerMainActivity, HomeActivity::class.java)
        launcherForShareOn.launch(intent)
    }

    fun openTrashBin() {
        onLowUsageFeatureEntered(2003)
        exitOnClickTwice = 0
        AnalyticsHelper.logEventWithParam(
            this,
            "BTN_Trash_Tools",
            "action",
            "home",
            debugMessage = false
        )
        // Same split as in openFilterDuplicate: a direct launch, or a launch deferred to the
        // interstitial callback.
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
        // Collapses the search action view, if the menu item exists, whenever a directory is
        // opened.
        searchMenuItem?.let { MenuItemCompat.collapseActionView(it) }
    }

    var viewMode = 0


    var viewModel: DataViewModel? = null

    fun pickedPath(path: String) {
        val newUri = getFileUri(File(path))
        val mimeType: String = path.getMimeType()
        val resultIntent = Intent()
        resultIntent.setDataAndType(newUri, mimeType)
        // The read grant lets the calling app open the returned URI. setResult must come before
        // finish() or the caller gets no data.
        resultIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    fun pickedPaths(paths: ArrayList<String>) {
        val fileUris = paths.map { getFileUri(File(it)) }.toMutableList()
        // ClipData needs its first item at construction, so the first URI is taken out and the
        // rest are appended below. An empty paths list makes removeAt(0) throw, so callers must
        // pass at least one path.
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

    fun pickedRingtone(path: String) {
        val newUri = getFileUri(File(path))
        val mimeType = path.getMimeType()

        val resultIntent = Intent()
        resultIntent.setDataAndType(newUri, mimeType)
        resultIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // Ringtone-picker callers read the chosen URI from this extra, so it is set alongside the
        // data URI.
        resultIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, newUri)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    var categoryClicked = 0L

    var folderClick = 0
    var pathList = ArrayList<String>()
    fun resumeAndShowTheAd() {
        resumeAndShowAd()
    }

    fun resumeAndShowTheAdIF(ad_container_homescreen_if: FrameLayout?) {
        resumeAndShowAdIF(ad_container_homescreen_if)
    }

    var pathText: String? = ""
    var nightmode = false
    var darktheme = false
    var showVdExitAd: Boolean = false


    var backgroundPlayService: CommonBackgroundPlayService? = null
}
