package com.simplemobiletools.filemanager.pro.activities

import analytics.logEventWithParam
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.example.common_player.backgroundservice.CommonBackgroundPlayService
import com.example.resources.AdDisplayController
import com.example.resources.PreferenceStore
import com.example.resources.RemoteConfigUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.simplemobiletools.commons.ActivityEventListener
import com.simplemobiletools.commons.ActivityListener
import com.simplemobiletools.commons.CommonsCallback
import utils.ViewUtils
import com.simplemobiletools.filemanager.pro.CallbacksFromFragmentToMainActivity
import com.simplemobiletools.filemanager.pro.FileScanWorker
import com.simplemobiletools.filemanager.pro.GroupVideoPhotoAsyncTask
import com.simplemobiletools.filemanager.pro.ItemsListFragment
import com.simplemobiletools.filemanager.pro.ItemsListViewPagerFragment
import com.simplemobiletools.filemanager.pro.MoreItemsList
import com.simplemobiletools.filemanager.pro.R
import com.simplemobiletools.filemanager.pro.extensions.config
import com.simplemobiletools.filemanager.pro.notification.BaseParentActivityFileManager
import hooks.ActivityHook
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import player.PlayerLauncher

class FileManagerMainActivity : BaseParentActivityFileManager(), CallbackMeFrag, CallbacksFromFragmentToMainActivity, GroupVideoPhotoAsyncTask.RecentFetchAsyncCompleteListener, MoreItemsList,ActivityListener,ActivityEventListener,ActivityHook,CommonsCallback,
    CoroutineScope by CoroutineScope(Dispatchers.IO) {


    private var itemsListFragtment: ItemsListFragment?=null
    private var itemsListViewPagerFragment: ItemsListViewPagerFragment?=null
    private var pathList = ArrayList<String>()
    var pathText:String=""

    private var dialogStatusSaver: BottomSheetDialog?=null
    var isFromCleanMaster=false
    private val serviceConnection:ServiceConnection

    companion object {
        /**
         * Shared by every instance of this activity.
         */
        var isLowMemory=false
    }

    override fun updateVideoTuple() {

        try {
            // BIND_ADJUST_WITH_ACTIVITY ties the service's priority to this activity's visibility.
            // Bind failures are ignored.
            bindService(Intent(this, CommonBackgroundPlayService::class.java), serviceConnection,
                Context.BIND_ADJUST_WITH_ACTIVITY
            )

        }catch (e:Exception){}
    }

    fun setupShowHidden(item: MenuItem) {

        clearSearchQuery()
        var value= "BTN_Show_Hidden_Items"
        logEventWithParam(this,value,value,value,false)


        // The menu check, the saved setting and every fragment call all use the negated old value,
        // so they stay in step.
        val showHidden = config.showHidden
          item.isChecked = !showHidden
          config.showHidden = !showHidden

        val fragment =  supportFragmentManager
            .findFragmentById(R.id.home_fragment_holder)

        if ((fragment is ItemsListViewPagerFragment)) {
            fragment.Hidden(!showHidden);
        }else if((fragment is ItemsListFragment)){
            // Root locations reopen the last visited path instead of only toggling the list
            if(pathText.equals("Internal Storage")||
                pathText.equals("SD Card")||pathText.equals("Download")){
                fragment.setShowHidInternal(true)
                // The last entry of pathList is reopened. An empty list falls back to a plain
                // toggle.
                if (pathList.size>0){
                    fragment.openPath(pathList[pathList.size-1])
                }else {
                    fragment.Hidden(!showHidden);
                }
            }else{
                fragment.Hidden(!showHidden);
            }
        }else{
            // No fragment is in the holder, so both cached fragments get the toggle. Either may be
            // null.
            if (itemsListViewPagerFragment!=null){
                itemsListViewPagerFragment!!.Hidden(!showHidden);
            }
            if (itemsListFragtment!=null){
                itemsListFragtment!!.Hidden(!showHidden);
            }

        }


    }

    fun showLtoBadge() {
        // Badge is never shown when the screen was opened from the clean-master flow.
        if(isFromCleanMaster) return
           lifecycleScope.launch(Dispatchers.IO) {
               // A stored time of zero or less means the badge was never dismissed, so it shows.
               // Otherwise it stays hidden while fewer than 1000*60*60*2 = 7,200,000 ms have
               // passed since dismissal.
               val ltoBadgeCancelTime = PreferenceStore.getLong(
                   this@FileManagerMainActivity,
                   "LTO_BADGE_CANCEL_TIME"
               )

                // The badge stays hidden for two hours after it was dismissed
                if (ltoBadgeCancelTime>0 && (System.currentTimeMillis() - ltoBadgeCancelTime)<=(1000* 60 * 60 * 2)){
                    return@launch
                }
                // The preference is read on IO, but the badge is a UI change and must be shown on
                // the main thread.
                delay(500L)
                withContext(Dispatchers.Main) {
                    showLtoBadgeUpdate(this@FileManagerMainActivity)
                }
            }
    }

    fun startVideoPlayer(position: Int) {

        lifecycleScope.launch(Dispatchers.Main) {
            try {
                setExitOnClickTwice(0)
                // With the placeholder disabled the player opens at once. Otherwise it opens only
                // from the interstitial callback.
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






    fun showStatusSaverBottomSheet(fromHomeScreen:Boolean){
        try {
            // The sheet is built once and reused. Its ad and saved counts are refreshed on every
            // call.
            if (dialogStatusSaver==null){
                createBottomSheet()
            }
            statusSaverAd()
            setSavedStatusCount()
            setbusinessSavedStatusCount()
            // Showing a dialog on a finishing activity can fail, so it is skipped.
            if (!isFinishing) {
                if (!RemoteConfigUtils.isPlaceholderEnabled(this)) {

                    dialogStatusSaver?.show()
                } else {
                    // fromHomeScreen only matters when the placeholder is enabled. Only then is
                    // the sheet gated behind an interstitial.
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

    override fun showOnlyShareOption(onlyShare: Boolean) {
        // Inverted on purpose: share-only mode turns the other options off.
        if(onlyShare){
            doOtherOptionWork(false)
        }else{
            doOtherOptionWork(true)
        }
    }

    override fun updateDatabase(isChanged: Boolean) {
        // A rescan is queued only when something changed.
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
