package com.simplemobiletools.filemanager.pro.activities

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import callbacks.ActivityCallback
import com.example.resources.Rateus_layer_filemanager
import com.example.resources.RemoteConfigUtils
import com.simplemobiletools.commons.ActivityEventListener
import com.simplemobiletools.commons.ActivityListener
import com.simplemobiletools.commons.CommonsCallback
import com.simplemobiletools.commons.ThemeUtils
import app.docs.hide as hideView
import app.docs.show as showView
import com.simplemobiletools.filemanager.pro.CallbacksFromFragmentToMainActivity
import com.simplemobiletools.filemanager.pro.GroupVideoPhotoAsyncTask
import com.simplemobiletools.filemanager.pro.ItemsListFragment
import com.simplemobiletools.filemanager.pro.ItemsListViewPagerFragment
import com.simplemobiletools.filemanager.pro.MoreItemsList
import com.simplemobiletools.filemanager.pro.R
import com.simplemobiletools.filemanager.pro.fragments.ItemsFragment
import com.simplemobiletools.filemanager.pro.helpers.DataViewModel
import com.simplemobiletools.filemanager.pro.notification.BaseParentActivityFileManager
import extensions.makeVisible
import hooks.ActivityHook

class FileManagerMainActivity : BaseParentActivityFileManager(),
    CallbackMeFrag,
    CallbacksFromFragmentToMainActivity,
    GroupVideoPhotoAsyncTask.RecentFetchAsyncCompleteListener,
    MoreItemsList,
    ActivityEventListener,
    ActivityListener,
    ActivityHook,
    CommonsCallback,
    ActivityCallback {
    private val sharedPrefFile = "lastLoginprefss"

    private var isSearchOpen = false
    private var isFromCleanMaster = false
    private var itemsListFragtment: ItemsListFragment? = null
    private var fromVideoDownloaderStatusSaver: Boolean? = false
    private var exitOnClickTwice = 0
    private var fragment: ItemsFragment? = null
    private var viewModel: DataViewModel? = null
    private var pathList = ArrayList<String>()


    /**
     * Decides whether the back press closes the app, steps back through the folder path,
     * returns to the home screen or shows the exit ad.
     */
    override fun onBackPressed() {
        // Back presses are ignored once the activity is no longer alive, so none of the view or
        // fragment work below runs on a dying screen.
        if (ThemeUtils.isActivityAlive(this)) {

            // These two entry modes are checked first and bypass the path stack, ads and refresh
            // logic entirely.
            if (isFromCleanMaster) {
                super.onBackPressed()
                return
            }
            if (fromVideoDownloaderStatusSaver == true) {
                finish()
                return
            }

            val newSavedFolderClicked = itemsListFragtment?.folderClicked
            // Only the value 14 triggers the count refresh. It is reset to 0 so the refresh runs
            // once per such back press.
            val checkIfFragNeedsRefresh =
                itemsListFragtment != null && newSavedFolderClicked != null && newSavedFolderClicked == 14

            if (checkIfFragNeedsRefresh) {
                itemsListFragtment?.folderClicked = 0
                viewModel?.fetchSavedStatusCount() // Refresh Counts of items

                viewModel?.fetchBusinessSavedStatusCount() // Refresh Counts of items

            }

            val fragment =
                supportFragmentManager.findFragmentById(R.id.home_fragment_holder)
            // The home holder's fragment is ignored while the second holder is shown
            val f2 = if (binding.homeFragmentHolder01.visibility == View.VISIBLE) {
                null
            } else fragment


            binding.run {
                // This branch must stay ahead of the plain ItemsListViewPagerFragment branch, so a
                // view pager that needs a refresh returns home instead of stepping back inside it.
                if ((f2 is ItemsListFragment || f2 is ItemsListViewPagerFragment) && checkIfFragNeedsRefresh) {
                    setting.visibility = View.VISIBLE
                    backMain.visibility = View.GONE
                    lastLayout?.showView()
                    lastLayoutItmfragment?.hideView()
                    applyItemsScreenSearchMode()
                    hideAd()
                    pathList.clear()
                    setting.visibility = View.VISIBLE
                    loadHomeFragment()
                    Rateus_layer_filemanager.showIfNeeded(this@FileManagerMainActivity)

                } else if (f2 is FM_MeFragment) {

                    mainToolbar.makeVisible()
                    super.onBackPressed()

                } else if (f2 is ItemsListViewPagerFragment) {
                    if (f2.canExitFromViewPager()) {
                        checkExitHighUsageFeatureAd { super.onBackPressed() }
                    } else {
                        f2.openHashMapFolders()
                    }
                } else if (this@FileManagerMainActivity.fragment != null && pathList.size < 1) {
                    val isLoginNotNull =
                        getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
                            ?.let { sp: SharedPreferences -> sp.edit() }

                    // The time is stored in whole seconds, for example 12_345_678 ms becomes
                    // 12_345.
                    isLoginNotNull?.putLong(
                        "LAST_LOGIN",
                        System.currentTimeMillis() / 1000
                    )

                    isLoginNotNull?.apply()
                    if (isSearchOpen) {
                        checkExitHighUsageFeatureAd { super.onBackPressed() }
                    } else {
                        if (RemoteConfigUtils.shouldShowExitBannerAd(this@FileManagerMainActivity)) {
                            // When the exit ad is loaded, the first press shows it and the next
                            // press, with the ad visible, exits.
                            if (isexitBannerAdvisible) {
                                super.onBackPressed()
                            } else if (bannerExitAdLoaded) {
                                exitOverlayBg.visibility = View.VISIBLE
                                banneradRectangle.visibility = View.VISIBLE
                                isexitBannerAdvisible = true

                            } else {
                                // When no ad is loaded, it takes two presses within 2000 ms to
                                // exit. The delayed reset makes a slower second press count as a
                                // first one.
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
                            // No reset is scheduled in this branch, so the count carries over to
                            // any later press.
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

                    checkExitHighUsageFeatureAd { super.onBackPressed() }

                } else {

                    // The stack holds at least two entries here, so after dropping the current one
                    // the new last entry is the parent. For example, [a, b, c] opens b.
                    pathList.removeAt(pathList.size - 1)


                    val newPath = pathList[pathList.size - 1]

                    newPath.let {
                        itemsListFragtment?.hideZrp()
                        myhint.visibility = View.VISIBLE
                        openPath(newPath, false)
                    }
                }
                // This runs after every branch, including the ones that already called
                // super.onBackPressed().
                if (!searchDf.isIconified) {
                    searchDf.onActionViewCollapsed()
                }
            }
        }
    }
}
