package com.simplemobiletools.filemanager.pro.activities

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.data.AppLogger
import app.data.HomeAdDialog
import com.zenrera.textrecognizer.NewFeatureDialog
import com.example.common_player.backgroundservice.CommonBackgroundPlayService
import com.example.resources.InterstitialManager
import com.example.resources.RemoteConfigUtils
import com.example.resources.ThemeUtils
import com.example.resources.goToTextRecApp
import com.example.resources.showInterstitialAd
import com.ixrovel.music.appupdate.InAppUpdateNew
import com.simplemobiletools.commons.ActivityEventListener
import com.simplemobiletools.commons.ActivityListener
import com.simplemobiletools.commons.CommonsCallback
import com.simplemobiletools.filemanager.pro.CallbacksFromFragmentToMainActivity
import com.simplemobiletools.filemanager.pro.GroupVideoPhotoAsyncTask
import com.simplemobiletools.filemanager.pro.MoreItemsList
import com.simplemobiletools.filemanager.pro.NewUser
import com.simplemobiletools.filemanager.pro.OnBoardingActivity
import com.simplemobiletools.filemanager.pro.PermissionActivity
import com.simplemobiletools.filemanager.pro.R
import com.simplemobiletools.filemanager.pro.extensions.config
import com.simplemobiletools.filemanager.pro.fragments.ItemsFragment
import com.simplemobiletools.filemanager.pro.helpers.DataViewModel
import com.simplemobiletools.filemanager.pro.notification.BaseParentActivityFileManager
import hooks.ActivityHook
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FileManagerMainActivity : BaseParentActivityFileManager(), CallbackMeFrag,
    CallbacksFromFragmentToMainActivity, GroupVideoPhotoAsyncTask.RecentFetchAsyncCompleteListener, MoreItemsList,
    ActivityListener, ActivityEventListener, ActivityHook, CommonsCallback, CoroutineScope {
    private var backgroundPlayService: CommonBackgroundPlayService? = null
    private var videoPlayIcon: AppCompatImageButton? = null
    private var ltoFab: View? = null
    private var viewModel: DataViewModel? = null
    private var mInAppUpdate: InAppUpdateNew? = null
    private var homeAdData: HomeAdDialog? = null
    private var crown: View? = null
    var isFromCleanMaster: Boolean = false
    var is_from_notification_screen: Boolean = false
    private var fromReferrer: String? = null
    var onboardingSharedPreferenceVal: String? = null
    private var isPrimaryActionCompleted: Boolean = false

    private var exitAdValue: Long = 0

    private var fragment: ItemsFragment? = null

    private var currentLowUsageFeatureId: Int? = null
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName?, service: IBinder?) {
            try {
                // If the binder is not a LocalBinder, the cast throws and the exception is
                // swallowed. backgroundPlayService then stays null, so the calls below become
                // no-ops.
                val binder = service as CommonBackgroundPlayService.LocalBinder
                backgroundPlayService = binder.getService()
            } catch (ignored: Exception) {
            }
            try {
                backgroundPlayService?.doAfterServiceConnect()
                backgroundPlayService?.setActivity(this@FileManagerMainActivity)
            } catch (ignored: Exception) {
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            backgroundPlayService = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        com.simplemobiletools.commons.ThemeUtils.applyThemeOnCreate(this)
        window.decorView
        super.onCreate(savedInstanceState)
        onboardingSharedPreferenceVal = intent?.getStringExtra("hide_onboarding")
        fromReferrer = intent?.getStringExtra("from_referrer")
        // Defaults to false when the intent or the extra is missing.
        val fromSplash = intent?.getBooleanExtra("from_splash", false) ?: false
        Log.d("dupdata", "home screen")
        runCatching {
            // Onboarding (request code 1070) opens only when permission 2 is granted, the intent
            // has no "hide_onboarding" extra, and the launch came from the splash screen.
            if (checkPermission(2) && onboardingSharedPreferenceVal == null && fromSplash) {
                NewUser.showBannerAd = false
                val intent = Intent(this@FileManagerMainActivity, OnBoardingActivity::class.java)
                startActivityForResult(intent, 1070)

            }
        }
        setContentView(binding.root)
        isFromCleanMaster = intent.getBooleanExtra("FROM_CLEANMASTER", false)
        is_from_notification_screen = intent.getBooleanExtra("notification_screen_", false)
        // This is the inverse of the onboarding check without the permission part. A splash launch
        // with no "hide_onboarding" extra never preloads here, even when permission is missing.
        if (onboardingSharedPreferenceVal != null || !fromSplash) {
            startPreloadOnHomeIfEnabled()
        }
        mInAppUpdate = InAppUpdateNew(this@FileManagerMainActivity)
        lifecycleScope.launch(Dispatchers.IO) {
            // Cancelling the lifecycle scope during the 2 second wait throws here, which skips the
            // update check entirely.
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
        lifecycleScope.launch {
            exitAdValue = RemoteConfigUtils.valueOfExitAd()
            delay(500)
            // A value of 0 loads the rectangle banner and 1 refreshes the exit ad. Any other value
            // does neither.
            if (exitAdValue == 0L) {
                loadExitBannerAdRectangle()
            } else if (exitAdValue == 1L) {
                refreshExitAd()
            }
        }
        lifecycleScope.launch {
            runCatching {
                // When permission 2 is refused, banner ads are turned off before
                // PermissionActivity starts with request code 101.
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
                    val isStartupInterstitial = InterstitialManager.instance.isStartupInterstitial
                    // The back-press counter is bumped only when the exit ad is enabled. For
                    // example, with onBackPressedWatchVideoCount 3 and counter 2, the counter
                    // becomes 3 and the result is true.
                    if (adModuleStatus != 1 || onBackPressedWatchVideoCount > adCounter || isStartupInterstitial) {
                        RemoteConfigUtils.onBackCounterFM = adCounter + 1
                        true
                    } else {
                        false
                    }
                }
            }
            // The video exit interstitial is tried only when there is a startup interstitial and
            // showVdExitAd is already true. In every other case the flag is just set to true.
            if (!InterstitialManager.instance.isStartupInterstitial || !showVdExitAd) {
                showVdExitAd = true
            } else {
                if (withContext(Dispatchers.IO) { loadVdExitAdEligibility() }) {
                    val vdExitAdLoaded = withContext(Dispatchers.IO) { loadVdExitAdResult() }
                    if (vdExitAdLoaded && showAd) {
                        // Posting to the decor view delays showing until the view's message queue
                        // runs, after the current frame work.
                        window.decorView.post {
                            showInterstitialAd(this@FileManagerMainActivity, null)
                        }
                    }
                }
            }
            inAppMsg()

            if (onboardingSharedPreferenceVal != null) {
                withContext(Dispatchers.IO) {
                    loadOnboardingState()
                }
            }

        }
        // The network state is sampled once at creation, so the logged mode does not follow later
        // changes.
        val s = if (ThemeUtils.isNetworkAvailable(this)) {
            "online"
        } else {
            "offline"
        }
        eventTracker.trackEvent(
            "hp_event", mapOf(
                "mode" to s
            )
        )

        lifecycleScope.launch {
            // Launches from the clean master flow never get the new-feature dialog.
            if (isFromCleanMaster) return@launch

            val featureKey = "new_feature_tr"
            val resultCode = withContext(Dispatchers.IO) {
                showNewFeatureDialog(
                    context = this@FileManagerMainActivity,
                    featureKey = featureKey
                )
            }

            // A result of 2 shows the dialog and records it as shown, and -1 does nothing. Any
            // other value is passed back to recordNewFeatureCount as the new count.
            when (resultCode) {
                2L -> {
                    NewFeatureDialog(this@FileManagerMainActivity) {
                        goToTextRecApp(this@FileManagerMainActivity)
                    }.show()
                    withContext(Dispatchers.IO) {
                        recordNewFeatureShown(this@FileManagerMainActivity, featureKey)
                    }
                }

                -1L -> {
                }

                else -> withContext(Dispatchers.IO) {
                    recordNewFeatureCount(
                        this@FileManagerMainActivity, featureKey, resultCode
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hidden files shown temporarily are reset on destroy, so the next launch starts with them
        // hidden again.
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

    fun onLowUsageFeatureEntered(featureId: Int) {
        currentLowUsageFeatureId = featureId
        isPrimaryActionCompleted = false  // Reset state
        AppLogger.instance.log("[Entry] LowUsageFeature entered: id=$featureId")
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.create_new_folder -> createNewItem()
            R.id.settings_show_hidden -> setupShowHidden(item)
            else -> return super.onOptionsItemSelected(item)
        }
        // Returning true marks the three handled items as consumed. Any other id goes to the
        // superclass.
        return true
    }

    override fun onPauseVideo() {
        videoPlayIcon?.setImageResource(com.ixrovel.themelibrary.R.drawable.ic_video_paused)
    }

    override fun onPlayVideo() {
        videoPlayIcon?.setImageResource(com.ixrovel.themelibrary.R.drawable.ic_video_playing)

    }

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

    override fun onStart() {
        super.onStart()
        binding.flAppBaseBar.isVisible = false
        // This bind is paired with the unbind in onStop. BIND_ADJUST_WITH_ACTIVITY lets the
        // service process's importance follow this activity's visibility.
        bindService(
            Intent(this, CommonBackgroundPlayService::class.java), serviceConnection, Context.BIND_ADJUST_WITH_ACTIVITY
        )
    }
    override fun onStop() {
        super.onStop()
        // Unbinding happens only once onServiceConnected has stored the service. Clearing the
        // field afterwards means a second onStop without a new connection will not call
        // unbindService again.
        if (serviceConnection != null && backgroundPlayService != null) {
            unbindService(serviceConnection)
            backgroundPlayService = null
        }
    }

}
