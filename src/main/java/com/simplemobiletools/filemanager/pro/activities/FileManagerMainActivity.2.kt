package com.simplemobiletools.filemanager.pro.activities

import android.app.Activity
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.example.resources.R
import com.example.resources.Rateus_layer_filemanager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.simplemobiletools.commons.ActivityEventListener
import com.simplemobiletools.commons.ActivityListener
import com.simplemobiletools.commons.CommonsCallback
import com.simplemobiletools.commons.applyCollapsedState
import com.simplemobiletools.commons.applyExpandedState
import com.simplemobiletools.filemanager.pro.CallbacksFromFragmentToMainActivity
import com.simplemobiletools.filemanager.pro.GroupVideoPhotoAsyncTask
import com.simplemobiletools.filemanager.pro.ItemsListFragment
import com.simplemobiletools.filemanager.pro.ItemsListViewPagerFragment
import com.simplemobiletools.filemanager.pro.MoreItemsList
import com.simplemobiletools.filemanager.pro.R as ResourceIds
import com.simplemobiletools.filemanager.pro.databinding.StatusSaverBottomSheetBinding
import com.simplemobiletools.filemanager.pro.extensions.config
import com.simplemobiletools.filemanager.pro.helpers.RootHelpers
import com.simplemobiletools.filemanager.pro.notification.BaseParentActivityFileManager
import app.data.AnalyticsHelper
import contextutils.getInternalStoragePath
import contextutils.getSDCardPath
import contextutils.getStorageDirectories
import contextutils.hasOTG
import contextutils.hasPermission
import hooks.ActivityHook
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import rootcheck.RootChecker

class FileManagerMainActivity : BaseParentActivityFileManager(), CallbackMeFrag,
    CallbacksFromFragmentToMainActivity,
    GroupVideoPhotoAsyncTask.RecentFetchAsyncCompleteListener,
    MoreItemsList,
    ActivityListener,
    ActivityEventListener,
    ActivityHook,
    CommonsCallback,
    CoroutineScope {

    private var isBottomMoreExpanded: Boolean = false


    private var itemsListFragtment: ItemsListFragment? = null
    private var itemsListViewPagerFragment: ItemsListViewPagerFragment? = null





    /**
     * Routes each bottom-bar action to whichever list fragment is on screen. Ids not listed here
     * are ignored.
     */
    private val bottomSheetClickListener = View.OnClickListener { v ->
        when (v.id) {

            ResourceIds.id.bottom_hide_action -> {

                // when home fragment is either ItemsListFragment or ItemsListViewPagerFragment then hide()
                supportFragmentManager.findFragmentById(ResourceIds.id.home_fragment_holder).let {
                    // Only the type of the fragment in home_fragment_holder is checked; the call
                    // goes to the cached field, so a null field makes the tap do nothing. The same
                    // pattern repeats for every action below.
                    if (it is ItemsListViewPagerFragment) {
                        itemsListViewPagerFragment?.hide()
                    }
                    if (it is ItemsListFragment) {
                        itemsListFragtment?.hide()
                    }
                }

            }

            ResourceIds.id.bottom_unhide_action -> {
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

            ResourceIds.id.bottom_compress_action -> {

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

            ResourceIds.id.bottom_extractZip_action -> {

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
                // One flag drives the icon, the sheet state and the banner, so all three always
                // flip together.
                isBottomMoreExpanded = !isBottomMoreExpanded

                binding.bottomnavigation.bottomMoreImg.setImageDrawable(
                    getDrawable(
                        if (isBottomMoreExpanded) ResourceIds.drawable.ic_sheet_more_expanded else ResourceIds.drawable.ic_sheet_more
                    )
                )

                // This runs before the expanded or collapsed state is applied, and that order is
                // kept on both branches.
                beginBottomSheetTransition()

                if (isBottomMoreExpanded) binding.bottomnavigation.firstlayerBtmsheet.applyExpandedState() else binding.bottomnavigation.firstlayerBtmsheet.applyCollapsedState()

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
            // Waits 4 * 1000 = 4000 ms before the check. Being on lifecycleScope, the coroutine is
            // cancelled if the activity is destroyed during the wait.
            delay(4*1000)
            // Any Throwable is swallowed. If the checker throws, isRootAvailable keeps its
            // previous value.
            try {
                config.isRootAvailable = RootChecker.isRootAvailable()
                // Root is only requested when it is both available and enabled. The answer
                // overwrites enableRootAccess, so a refusal turns the option off.
                if (config.isRootAvailable && config.enableRootAccess) {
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
        // This scope is not tied to the activity lifecycle, so the check can finish after the
        // activity is gone.
        CoroutineScope(Dispatchers.IO).launch {
            // The check runs only until a path is stored. Once wasOTGHandled is true or OTGPath is
            // non-empty, it is skipped.
            if (!config.wasOTGHandled && hasPermission(2) && hasOTG() && config.OTGPath.isEmpty()) {
                getStorageDirectories { directories ->
                    directories.firstOrNull {
                        // Trailing slashes are trimmed so "/x/" and "/x" compare equal. The first
                        // directory that is neither internal storage nor the SD card counts as the
                        // OTG drive. If there is none, nothing is saved and a later call tries
                        // again.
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
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity is started.
     */
    private val cleanMasterLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            markPrimaryActionCompleted()
        }
        // The rate-us check runs whatever the result code; only RESULT_OK marks the primary action
        // done.
        checkExitHighUsageFeatureAd {
            Rateus_layer_filemanager.showRateUs(this)
        }
    }

    /**
     * The visibility flags are reset together with the views so later checks see the banner as
     * gone and not loaded.
     */
    private fun closeExitBottomBannerAd() {
        hideAd()
        binding.banneradRectangle.visibility= View.GONE
        binding.exitOverlayBg.visibility = View.GONE
        isexitBannerAdvisible = false
        bannerAdLoaded = false
    }


    /** -------------Status Saver ---------------**/
    private var statusBottomSheetView: StatusSaverBottomSheetBinding? = null
    private var dialogStatusSaver: BottomSheetDialog? = null

    /**
     * Each call inflates a new binding and dialog and replaces the previous references.
     */
    private fun createBottomSheet(){
            statusBottomSheetView = StatusSaverBottomSheetBinding.inflate(layoutInflater)
        val dialog = BottomSheetDialog(this,R.style.bottomSheetDialogTheme)
        // Opening expanded with skipCollapsed means the sheet never rests at peek height; dragging
        // down hides it directly.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.behavior.skipCollapsed = true
        dialog.setContentView(statusBottomSheetView!!.root)
        this.dialogStatusSaver = dialog

        // A failure here only loses the icon, and the sheet is still built.
        try {
            statusBottomSheetView!!.waBusinessIcon.setImageResource(R.drawable.ic_wa_business)
        } catch (ignored: Throwable) {
        }


        statusBottomSheetView?.waVideos?.setOnClickListener {
            AnalyticsHelper.logEventWithParam(this,"BTN_Status_Saver","action","wa_videos", false)
            lifecycleScope.launch { loadWaVideos(this@FileManagerMainActivity) }
            // Only the video action dismisses the sheet; the other actions leave it open.
            dialogStatusSaver?.dismiss()
        }
        statusBottomSheetView?.waPhotos?.setOnClickListener() {
            AnalyticsHelper.logEventWithParam(this,"BTN_Status_Saver","action","wa_photos", false)
            lifecycleScope.launch { loadWaPhotos(this@FileManagerMainActivity) }
        }
        statusBottomSheetView?.waSavedStatus?.setOnClickListener {
            AnalyticsHelper.logEventWithParam(this,"BTN_Status_Saver","action","wa_saved_status", false)
            // The saved-status loaders run on an unscoped IO coroutine, while the other loaders
            // use lifecycleScope.
            CoroutineScope(Dispatchers.IO).launch {
                loadWaSavedStatus("", this@FileManagerMainActivity)
            }
        }
        statusBottomSheetView?.imgClose?.setOnClickListener {
            dialogStatusSaver?.dismiss()
        }
        statusBottomSheetView?.tgVideo?.setOnClickListener {
            AnalyticsHelper.logEventWithParam(this,"BTN_Status_Saver","action","tg_videos", false)
            lifecycleScope.launch { loadTgVideos(this@FileManagerMainActivity) }
        }
        statusBottomSheetView?.tgPhoto?.setOnClickListener(){
            AnalyticsHelper.logEventWithParam(this,"BTN_Status_Saver","action","tg_photos", false)
            lifecycleScope.launch { loadTgPhotos(this@FileManagerMainActivity) }
        }
        statusBottomSheetView?.tgSavedStatus?.setOnClickListener(){
            AnalyticsHelper.logEventWithParam(this,"BTN_Status_Saver","action","wa_business_saved_status", false)
            CoroutineScope(Dispatchers.IO).launch { loadWaBusinessSavedStatus("", this@FileManagerMainActivity) }
        }

        statusSaverAd()
    }



}
