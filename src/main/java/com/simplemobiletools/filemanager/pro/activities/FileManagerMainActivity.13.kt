package com.simplemobiletools.filemanager.pro.activities

import scope.ActivityScope
import hook.ActivityHook
import android.os.Handler
import android.os.Looper
import android.view.View
import com.simplemobiletools.commons.ActivityEventListener
import com.simplemobiletools.commons.ActivityListener
import com.simplemobiletools.commons.CommonsCallback
import app.docs.hide as gone
import app.docs.show
import com.simplemobiletools.filemanager.pro.CallbacksFromFragmentToMainActivity
import com.simplemobiletools.filemanager.pro.GroupVideoPhotoAsyncTask
import com.simplemobiletools.filemanager.pro.ItemsListFragment
import com.simplemobiletools.filemanager.pro.ItemsListViewPagerFragment
import com.simplemobiletools.filemanager.pro.MoreItemsList
import com.simplemobiletools.filemanager.pro.fragments.ItemsFragment
import com.simplemobiletools.filemanager.pro.notification.BaseParentActivityFileManager
import java.io.FilenameFilter

class FileManagerMainActivity : BaseParentActivityFileManager(), CallbackMeFrag,
    CallbacksFromFragmentToMainActivity,
    GroupVideoPhotoAsyncTask.RecentFetchAsyncCompleteListener,
    MoreItemsList, ActivityListener, ActivityEventListener, ActivityHook,
    CommonsCallback,
    ActivityScope {

    companion object {
        /**
         * Kept in the companion object, so one flag is shared by every instance of this activity.
         */
        var isLowMemory = false
    }

    private var itemsListFragtment: ItemsListFragment? = null
    private var itemsListViewPagerFragment: ItemsListViewPagerFragment? = null
    /**
     * Stays -1 until a category has been opened here.
     */
    private var folderClick = -1
    private var gridLayout: Boolean = false
    private var viewMode = 0
    private var fragment: ItemsFragment? = null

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
            // These codes show sort-by and hide the three-dot button. 8, 9 and 10 do the opposite,
            // and any other code leaves both buttons as they were.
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

        // Stored before either fragment is built, so it matches the category being opened.
        this.folderClick = folderClick

        // replace the fragment container with our new fragment
        if (folderClick == 1 || folderClick == 2 || folderClick == 3 || folderClick == 5 || folderClick == 6 || folderClick == 7 || folderClick == 98 || folderClick == 196) {
            // Codes 1, 2, 3, 5, 6, 7, 98 and 196 open in the view pager. Every other code,
            // including 8, 9, 10, 22, 23 and 267, opens in the plain list fragment.
            itemsListViewPagerFragment = ItemsListViewPagerFragment.newInstance(folderClick, path)
            itemsListViewPagerFragment?.apply {
                setListener(this@FileManagerMainActivity)
                setListenerUpdate(this@FileManagerMainActivity)
                setFileFilter(fileFilter)
                setSavedStatus(isSavedStatus)
                setStatusType(type)
                setTitle(title)
                setGridLayout(this@FileManagerMainActivity.gridLayout)
                setViewMode(this@FileManagerMainActivity.viewMode)
            }
            // The replace runs on a later main-thread turn, after this method returns. The field
            // is read when the runnable runs, so it holds whichever fragment was assigned last.
            Handler(Looper.getMainLooper()).post {
                fragmentManager.beginTransaction().apply {
                    binding.second.requestFocus()
                    replace(binding.itemsListViewPager.id, itemsListViewPagerFragment!!)
                    commit()
                }
            }
        } else {
            itemsListFragtment = ItemsListFragment.newInstance(folderClick, path)
            this.folderClick = folderClick
            itemsListFragtment?.apply {
                setListener(this@FileManagerMainActivity)
                setListenerUpdate(this@FileManagerMainActivity)
                setFileFilter(fileFilter)
                setSavedStatus(isSavedStatus)
                setStatusType(type)
                setTitle(title)
                setGridLayout(this@FileManagerMainActivity.gridLayout)
                // The list fragment only gets a tree flag, true for view mode 2. The pager above
                // gets the raw view mode.
                setTreeLayout(this@FileManagerMainActivity.viewMode == 2)
            }
            Handler(Looper.getMainLooper()).post {
                fragmentManager.beginTransaction().apply {
                    binding.second.requestFocus()
                    replace(binding.itemsListFragtment.id, itemsListFragtment!!)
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
            // Runs 200 ms later on the main thread, after the posted fragment transaction has been
            // queued.
            hideKeyboard()
        }, 200)
        applyItemsScreenSearchMode()
    }

}
