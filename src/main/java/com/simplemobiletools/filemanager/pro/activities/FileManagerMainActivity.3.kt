package com.simplemobiletools.filemanager.pro.activities

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.lifecycleScope
import com.example.common_player.BackgroundAudioPlayerActivity
import com.example.common_player.backgroundservice.CommonBackgroundPlayService
import com.example.resources.EventTracker
import com.example.resources.PreferenceStore
import com.example.resources.R
import com.example.resources.Rateus_layer_filemanager
import com.example.resources.RemoteConfigUtils
import com.ixrovel.themelibrary.PlaybackUtils
import com.ixrovel.themelibrary.R as ThemeR
import com.simplemobiletools.commons.ActivityEventListener
import com.simplemobiletools.commons.ActivityListener
import com.simplemobiletools.commons.CommonsCallback
import app.docs.show as beVisible
import app.docs.hide
import com.simplemobiletools.filemanager.pro.AppDataHolder
import com.simplemobiletools.filemanager.pro.CallbacksFromFragmentToMainActivity
import com.simplemobiletools.filemanager.pro.GroupVideoPhotoAsyncTask
import com.simplemobiletools.filemanager.pro.ItemsListFragment
import com.simplemobiletools.filemanager.pro.ItemsListViewPagerFragment
import com.simplemobiletools.filemanager.pro.MoreItemsList
import com.simplemobiletools.filemanager.pro.R as ResourceIds
import com.simplemobiletools.filemanager.pro.extensions.setBottomActionEnabled
import com.simplemobiletools.filemanager.pro.extensions.tryOpenPathIntent
import com.simplemobiletools.filemanager.pro.fragments.ItemsFragment
import com.simplemobiletools.filemanager.pro.helpers.DataViewModel
import com.simplemobiletools.filemanager.pro.notification.BaseParentActivityFileManager
import com.simplemobiletools.filemanager.pro.notification.GenericNotificationManager
import hooks.ActivityHook
import app.format.ExternalLinks
import extensions.toast
import viewmodel.FragmentPlaceholderBinding
import java.io.File
import java.util.ArrayList
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class FileManagerMainActivity : BaseParentActivityFileManager(), CallbackMeFrag, CallbacksFromFragmentToMainActivity,
    GroupVideoPhotoAsyncTask.RecentFetchAsyncCompleteListener, MoreItemsList, ActivityListener,
    ActivityEventListener, ActivityHook,
    CommonsCallback, CoroutineScope by MainScope() {

    private var fragment: ItemsFragment? = null

    private var itemsListFragtment: ItemsListFragment? = null
    private var viewModel: DataViewModel? = null
    private var mVideoTuple: LinearLayout? = null
    private var videoImage: ImageView? = null
    private var videoTitle: TextView? = null
    private var videoDuration: TextView? = null
    private var videoPlayIcon: AppCompatImageButton? = null
    private val pathList = ArrayList<String>()

    private var backgroundPlayService: CommonBackgroundPlayService? = null

    // Called once a new folder has been created (or failed to be)
    private fun onNewItemCreated(isCreated: Boolean, name: String) {
        // On success the search query is cleared before the new folder is opened. The empty
        // placeholder is swapped for the list, and the database is updated.
        if (isCreated) {
            clearSearchQuery()

            // Opens the last entry of pathList, so the list must hold at least one path whenever
            // creation succeeds; an empty list throws IndexOutOfBoundsException here.
            itemsListFragtment?.openPath(pathList[pathList.size - 1])

            if (itemsListFragtment?.binding?.zrpFile?.visibility == View.VISIBLE) {
                itemsListFragtment?.binding?.zrpFile?.hide()
                itemsListFragtment?.binding?.itemListRv?.beVisible()
            }

            updateDatabase(true)
            toast(ResourceIds.string.folder_created)
        } else toast(R.string.a1)
    }

    private fun createWelcomeNotification() {
        if (RemoteConfigUtils.isWelcomeNotificationEnabled(this)) {
            // Any failure while building or posting the notification is swallowed, so the user
            // just gets no welcome notification.
            try {
                val random = Random()
                // From Android 12 (API 31) a PendingIntent must declare its mutability, or
                // creation throws; older releases take FLAG_UPDATE_CURRENT alone.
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
    var ltoFab: View? = null
    private var crown: View? = null
    private var isVisibleLtoCheck: Boolean = false
    private fun currentScreenAllowsTree(): Boolean {
        val current = supportFragmentManager.findFragmentById(ResourceIds.id.home_fragment_holder)
        // Fragments other than the two list screens, or an empty holder, allow tree mode by
        // default.
        return when (current) {
            is ItemsListFragment -> current.treeModeAllowed()
            is ItemsListViewPagerFragment -> current.treeModeAllowed()
            else -> true
        }
    }

    private fun doOtherOptionWork(workOtherOption: Boolean) {
        // All ten bottom actions are switched together, so they always share the same enabled
        // state.
        binding.bottomnavigation.run {
            setBottomActionEnabled(bottomMove, workOtherOption)
            setBottomActionEnabled(bottomRename, workOtherOption)
            setBottomActionEnabled(bottomCopyto, workOtherOption)
            setBottomActionEnabled(bottomCopyPath, workOtherOption)
            setBottomActionEnabled(bottomHide, workOtherOption)
            setBottomActionEnabled(bottomUnhide, workOtherOption)
            setBottomActionEnabled(bottomCompress, workOtherOption)
            setBottomActionEnabled(bottomDecompress, workOtherOption)
            setBottomActionEnabled(bottomOpenwith, workOtherOption)
            setBottomActionEnabled(bottomDelete, workOtherOption)
        }
    }

    /**
     * The rating prompt shows for every result, including a cancelled one.
     */
    private val downloaderLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        Rateus_layer_filemanager.showRating(this)
    }

    private fun sendFeedbackEmail(activity: FileManagerMainActivity, versionCode: String) {
        val emailIntent = Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:" + ExternalLinks.getFeedbackEmail()))
        val mailIntent = Intent(Intent.ACTION_SEND)
        mailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(ExternalLinks.getFeedbackEmail()))
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, "File Manager feedback")
        mailIntent.putExtra(Intent.EXTRA_TEXT, "App Version $versionCode")
        // The selector limits the chooser to apps that handle mailto: links, while the ACTION_SEND
        // intent carries the address, subject and text extras.
        mailIntent.selector = emailIntent
        activity.startActivity(Intent.createChooser(mailIntent, "Send email..."))
    }

    private fun openWebsite(activity: FileManagerMainActivity) {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(ExternalLinks.getWebsiteUrl()))
        activity.startActivity(browserIntent)
    }

    private fun createEventTracker(activity: FileManagerMainActivity) = EventTracker.getInstance(activity)

    private val eventTracker by lazy { createEventTracker(this) }

    private val filterDuplicateLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            markPrimaryActionCompleted()
        }
        viewModel?.fetchRecent(this)
        // The rating prompt is handed over as a callback, so it depends on
        // checkExitHighUsageFeatureAd invoking it.
        checkExitHighUsageFeatureAd {
            Rateus_layer_filemanager.showRating(this)
        }
    }
    internal val ltoViewModel by lazy { FragmentPlaceholderBinding(this) }
    fun hideLtoBadge() {
        try {
            crown?.clearAnimation()
        } catch (e: Throwable) {
        }
        isVisibleLtoCheck = false
        ltoFab?.visibility = View.GONE
        // The cancel time is stored in epoch milliseconds on the IO dispatcher, keeping the
        // preference write off the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            PreferenceStore.putLong(this@FileManagerMainActivity, "LTO_BADGE_CANCEL_TIME", System.currentTimeMillis())
        }
    }

    private val hiderxLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        viewModel?.fetchRecent(this)
        Rateus_layer_filemanager.showRating(this)
    }
    /**
     * This is evaluated once per activity instance, so a change in VIP status only takes effect in
     * a new instance.
     */
    private val showAd by lazy { !PreferenceStore.getIsVIPUser(this) }

    private fun inAppMsg() {
       // Nothing is launched until onboardingSharedPreferenceVal has been set.
       if(onboardingSharedPreferenceVal==null){
           return
       }
      checkFromReferrerAndLaunch()
    }
    private var onboardingSharedPreferenceVal: String? = null

    private fun initFileManager() {
        viewModel?.fetchCount(this)
        fragment?.fetchSizeOfDownloadFolder()
        fragment?.fetchInstalledAppsSize()
        // Recent items are fetched here only when AppDataHolder holds no keys yet, which avoids
        // reloading data that is already cached.
        if (AppDataHolder.mfinalValues?.mKeys == null || AppDataHolder.mfinalValues?.mKeys?.isEmpty() == true) {
            viewModel?.fetchRecent(this)
        }
        val newUri: Uri? = intent.data
        val path = newUri?.path
        // A VIEW intent opens its target only when the path is not a directory. Directories, and
        // intents without data or a path, fall through to the normal screen.
        if (intent?.action == Intent.ACTION_VIEW && newUri != null && path != null && !File(path).isDirectory) {
            tryOpenPathIntent(path, false)
        }
    }
    private fun initVideoTuple() {
        // With a null root, the layout params declared on the inflated root are dropped, so the
        // container's defaults apply.
        val videoTupleView = layoutInflater.inflate(ThemeR.layout.s, null)

        mVideoTuple = videoTupleView.findViewById(ThemeR.id.c0)
        videoImage = videoTupleView.findViewById(ThemeR.id.a0)
        videoTitle = videoTupleView.findViewById(ThemeR.id.f0)
        videoDuration = videoTupleView.findViewById(ThemeR.id.Z)
        val videoPrev = videoTupleView.findViewById<AppCompatImageButton>(ThemeR.id.e0)
        videoPlayIcon = videoTupleView.findViewById(ThemeR.id.d0)
        val videoNext = videoTupleView.findViewById<AppCompatImageButton>(ThemeR.id.b0)
        val videoStop = videoTupleView.findViewById<AppCompatImageButton>(ThemeR.id.e)

        mVideoTuple?.setOnClickListener {
            if (PlaybackUtils.isAudioPlaying()) {
                try {
                    startActivity(Intent(applicationContext, BackgroundAudioPlayerActivity::class.java))
                } catch (e: Exception) {
                }

            }
            else {
                VideoTupleLifecycleTask(this).executeForActivityLifeCycle(this)

            }
        }

        videoPlayIcon?.setOnClickListener {
            backgroundPlayService?.let {
                // A null playing state leaves both the player and the icon untouched.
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

        videoStop.setOnClickListener {
            try {
                val intent = Intent(applicationContext, CommonBackgroundPlayService::class.java)
                intent.action = "action_stop"
                // The stop request goes to the service through an intent. The bar is hidden only
                // if that call does not throw; on failure it stays visible.
                startForegroundService(intent)
                binding.flAppBaseBar.visibility = View.GONE
            } catch (e: Exception) {
            }
        }

        // Clearing the container first keeps only one tuple in it when this runs more than once.
        binding.flAppBaseBar.removeAllViews()
        binding.flAppBaseBar.addView(videoTupleView)
        Log.d("play_background", "initVideoTuple: ${binding}.flAppBaseBar")
    }

}
