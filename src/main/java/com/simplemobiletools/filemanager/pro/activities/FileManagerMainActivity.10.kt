package com.simplemobiletools.filemanager.pro.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import com.example.resources.AdDisplayController
import com.example.resources.R as ResourcesR
import com.example.resources.Rateus_layer_filemanager
import com.example.resources.RemoteConfigUtils
import com.rajat.pdfviewer.PdfViewerActivity
import com.ixrovel.music.appupdate.InAppUpdateNew
import com.simplemobiletools.commons.CommonsCallback
import com.simplemobiletools.commons.ActivityEventListener
import com.simplemobiletools.commons.ActivityListener
import com.simplemobiletools.commons.FileItem
import com.simplemobiletools.commons.activities.ImageViewer
import app.docs.hide as gone
import app.docs.show as visible
import com.simplemobiletools.filemanager.pro.CallbacksFromFragmentToMainActivity
import com.simplemobiletools.filemanager.pro.FileScanWorker
import com.simplemobiletools.filemanager.pro.GroupVideoPhotoAsyncTask
import com.simplemobiletools.filemanager.pro.ItemsListFragment
import com.simplemobiletools.filemanager.pro.ItemsListViewPagerFragment
import com.simplemobiletools.filemanager.pro.MoreItemsList
import com.simplemobiletools.filemanager.pro.NewUser
import com.simplemobiletools.filemanager.pro.OnBoardingActivity
import com.simplemobiletools.filemanager.pro.R
import com.simplemobiletools.filemanager.pro.fragments.ItemsFragment
import com.simplemobiletools.filemanager.pro.helpers.DataViewModel
import com.simplemobiletools.filemanager.pro.notification.BaseParentActivityFileManager
import dialogs.ConfirmDialog
import extensions.toast
import hooks.ActivityHook
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.data.AppLogger
import java.io.FileNotFoundException

class FileManagerMainActivity : BaseParentActivityFileManager(), CallbackMeFrag, CallbacksFromFragmentToMainActivity,
    GroupVideoPhotoAsyncTask.RecentFetchAsyncCompleteListener, MoreItemsList, ActivityListener, ActivityEventListener, ActivityHook, CommonsCallback, CoroutineScope {
    private var fragment: ItemsFragment? = null
    var viewModel: DataViewModel? = null
    var isShowUpdate = false
    private var itemsListFragtment: ItemsListFragment? = null
    var itemsListViewPagerFragment: ItemsListViewPagerFragment? = null
    var meFrag: FM_MeFragment? = null
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    var exitOnClickTwice = 0

    private var categoryClicked: Long = 0

    var utilityCounter = 0
    var onboardingSharedPreferenceVal: String? = null
    var gridLayout = false
    var isFromCleanMaster = false
    var lastHomeAdShowTime: Long = 0
    var viewMode = 0 // 2 is tree mode
    var isPrimaryActionCompleted = false // Set once a primary action has finished

    var ltoFab: View? = null

    var launcherForShareOn: ActivityResultLauncher<Intent>? = null
    var whatIsClicked = ""
    var pathText = ""
    var showVdExitAd = false
    var isVisibleLtoCheck: Boolean = false
    var isSearchOnItemsFragment: Boolean = false
    var isSearchOnMoreItemsFragment: Boolean = false
    var nightmode: Boolean = false
    var isBottomMoreExpanded = false
    var pathList: ArrayList<String> = ArrayList()
    private var mInAppUpdate: InAppUpdateNew? = null
    private lateinit var notificationPermissionResultCallback: ActivityResultLauncher<String>

    companion object {
        var isLowMemory: Boolean = false
    }

    fun isGoneLtoBadge() {
        ltoFab?.visibility = View.GONE
    }

    /**
     * Returns true only for the listed ids. This set shares no value with isLowUsageFeature, so an
     * id is in at most one of them.
     */
    fun isHighUsageFeature(i: Int): Boolean {
        return i == 2 || i == 1 || i == 3 || i == 8 || i == 7 || i == 98 || i == 5 || i == 196
    }

    fun isLowUsageFeature(i: Int): Boolean {
        return i == 100 || i == 2001 || i == 2002 || i == 2003 || i == 2004 || i == 2005 || i == 2011 || i == 2006 ||
                i == 14 || i == 2007 || i == 2008 || i == 2009 || i == 2010
    }

    /**
     * Any exception from the lookup, including a missing package, yields false.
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

    fun launchPdf(item: FileItem) {
        try {
            // When an ad is due, the viewer is launched only from the showAdAndRun callback.
            if (!RemoteConfigUtils.shouldShowAdBeforeAction(this)) {
                resultLauncher.launch(
                    PdfViewerActivity.launchPdfFromPath(this, item.path, item.name, "dir", true)
                )
            } else {
                AdDisplayController.showAdAndRun(this) {
                    resultLauncher.launch(
                        PdfViewerActivity.launchPdfFromPath(this, item.path, item.name, "dir", true)
                    )
                }
            }
        } catch (e: Exception) {
            // Only SecurityException (retry through a URI after the dialog) and
            // FileNotFoundException (toast) get feedback. Any other exception is swallowed
            // silently.
            if (e is SecurityException) {
                ConfirmDialog(this, "", ResourcesR.string.permission_required_message, ResourcesR.string.allow_access) {
                    launchPdfWithUri(item.path)
                }
            }
            if (e is FileNotFoundException) {
                Toast.makeText(this, getString(R.string.file_does_not_exist), Toast.LENGTH_LONG).show()
            }
        }
    }

    fun loadPhotoViewerFragment(position: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            // Any failure while starting the viewer is discarded, with no message to the user.
            runCatching {
                // Opening the viewer resets the double-press exit counter.
                exitOnClickTwice = 0
                if (!RemoteConfigUtils.shouldShowAdBeforeAction(this@FileManagerMainActivity)) {
                    val intent = Intent(this@FileManagerMainActivity, ImageViewer::class.java)
                    intent.putExtra("pos", position)
                    startActivityForResult(intent, 1069)
                } else {
                    AdDisplayController.showAdAndRun(this@FileManagerMainActivity) {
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
        AppLogger.instance.log("[PrimaryAction] Primary action marked completed! isPrimaryActionCompleted=true")
    }

    override fun moreItemsList(item: List<FileItem>) {
        // Counts each category opened through "view all".
        categoryClicked++
        exitOnClickTwice = 0

        binding.threedot.gone()
        binding.sortby.gone()

        binding.changeLayout.visible()
        binding.homeFragmentHolder01.visibility = View.GONE
        binding.homeFragmentHolder.visibility = View.VISIBLE

        isGoneLtoBadge()

        val fm = supportFragmentManager
        // The banner is requested only while none has loaded yet.
        if (!bannerAdLoaded) {
            loadBannerAd(41)
        }

        resumeAndShowTheAd()
        itemsListFragtment = ItemsListFragment.newInstance(12, "")
        itemsListFragtment?.setArrayList(item)
        itemsListFragtment?.setFrom_view_all(true)
        itemsListFragtment?.setListener(this@FileManagerMainActivity)
        itemsListFragtment?.setListenerUpdate(this@FileManagerMainActivity)
        itemsListFragtment?.setGridLayout(gridLayout)
        itemsListFragtment?.setTreeLayout(viewMode == 2)

        try {
            val ft = fm.beginTransaction()
            ft.replace(R.id.home_fragment_holder, itemsListFragtment!!)
            // This commits even after state has been saved, without throwing. The replacement can
            // then be lost if the activity is restored.
            ft.commitAllowingStateLoss()
        } catch (ignored: Throwable) {
        }
        binding.setting.visibility = View.GONE
        binding.backMain.visibility = View.VISIBLE
        binding.lastLayout.gone()
        binding.lastLayoutItmfragment.visible()

        // The replace above is committed asynchronously, so hiding sortby and threedot and
        // applying search mode are done again 200 ms later, after the new fragment has had time to
        // attach. Failures there are ignored.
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)

        // Any successful result counts as a completed primary action
        if (resultCode == RESULT_OK) {
            markPrimaryActionCompleted()
        }

        // Every result is passed on here, whatever its request code.
        mInAppUpdate?.handleActivityResult(requestCode, resultCode)

        // Rate-us is shown for these two request codes whatever the result code, so a cancelled
        // flow also triggers it.
        if ((requestCode == 8734 || requestCode == 8764)) {
            Rateus_layer_filemanager.showRateUs(this)
        }

        // Request codes 10000 and 20000 restart the app only on RESULT_OK.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            restartApp(this)
        }

        if (requestCode == 20000 && resultCode == RESULT_OK) {
            restartApp(this)
        }

        // A denied permission ends the activity. Granting it hides the banner and opens onboarding
        // with request code 1070.
        if (requestCode == 101) {
            // The flag is cleared before checking, whether or not the permission was granted.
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
                // POST_NOTIFICATIONS is a runtime permission only from API 33. Older devices skip
                // straight to the in-app message after a 500 ms delay.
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

            // This runs even if the block above threw, so file scanning always starts once
            // onboarding returns.
            FileScanWorker.start(applicationContext)
            try {
                viewModel?.fetchRecent(this)
                viewModel?.fetchCount(this)
                fragment?.fetchSizeOfDownloadFolder()
            } catch (e: Exception) {
            }
        } else if (requestCode == 1078) {
            Rateus_layer_filemanager.showRateUs(this)
        } else if (requestCode == 1050) {
            viewModel?.fetchRecent(this)
            viewModel?.fetchCount(this)
            fragment?.fetchSizeOfDownloadFolder()
            fragment?.fetchInstalledAppsSize()

            Rateus_layer_filemanager.showRateUs(this)
        } else if (requestCode == 1069 && resultCode == RESULT_OK) {
            viewModel?.fetchImages(this)
            viewModel?.fetchRecent(this)
            val frag1 = supportFragmentManager.findFragmentById(R.id.home_fragment_holder)
            if (frag1 is ItemsListFragment) {
                frag1.renamedone()
                frag1.refreshCategoryData()
            } else if (frag1 is ItemsListViewPagerFragment) {
                frag1.renamedone()
            }
        }
    }
}
