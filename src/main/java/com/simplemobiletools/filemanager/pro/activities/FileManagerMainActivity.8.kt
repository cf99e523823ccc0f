package com.simplemobiletools.filemanager.pro.activities

import ads.AdManager
import app.data.AnalyticsHelper
import android.Manifest
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.beldarex.hiderx.loadNativeAd
import com.example.resources.AdConfig
import com.example.resources.InterstitialAdPreloadedSnippets
import com.example.resources.Rateus_layer_filemanager
import com.example.resources.ThemeUtils
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.next.gen.sdk.initAdMob
import com.simplemobiletools.commons.ActivityEventListener
import com.simplemobiletools.commons.ActivityListener
import com.simplemobiletools.commons.CommonsCallback
import app.docs.show as makeVisible
import com.simplemobiletools.filemanager.pro.CallbacksFromFragmentToMainActivity
import com.simplemobiletools.filemanager.pro.GroupVideoPhotoAsyncTask
import com.simplemobiletools.filemanager.pro.MoreItemsList
import com.simplemobiletools.filemanager.pro.R
import com.simplemobiletools.filemanager.pro.databinding.StatusSaverBottomSheetBinding
import com.simplemobiletools.filemanager.pro.helpers.DataViewModel
import com.simplemobiletools.filemanager.pro.helpers.nextViewMode
import com.simplemobiletools.filemanager.pro.notification.BaseParentActivityFileManager
import com.simplemobiletools.filemanager.pro.notification.GenericNotificationManager
import hooks.ActivityHook
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import premium.PremiumChecker
import theme.isDarkTheme

@Suppress("MemberVisibilityCanBePrivate")
class FileManagerMainActivity : BaseParentActivityFileManager(), CallbackMeFrag,
    CallbacksFromFragmentToMainActivity, GroupVideoPhotoAsyncTask.RecentFetchAsyncCompleteListener, MoreItemsList,
    ActivityListener, ActivityEventListener, ActivityHook, CommonsCallback, CoroutineScope {
    private var crown: View? = null
    private var isFromCleanMaster = false
    private var isHomePreloadStartRequested = false
    internal var ltoFab: View? = null
    private var statusBottomSheetView: StatusSaverBottomSheetBinding? = null
    private var viewMode = 0
    private var viewModel: DataViewModel? = null

    internal fun startAnimationForCrown() {
        // Any failure here leaves the crown still and is not propagated.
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
                    // Each swing takes 1500 ms, reverses and repeats until the view's animation is
                    // cleared.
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
    private fun startPreloadOnHomeIfEnabled() {
        // The flag is set before the coroutine runs, so repeated calls never start a second
        // preload. It stays set even when preload is disabled or the user is premium, so this is
        // tried once per activity.
        if (isHomePreloadStartRequested || isFromCleanMaster) return
        isHomePreloadStartRequested = true
        lifecycleScope.launch {
            if (!InterstitialAdPreloadedSnippets.isPreloadEnabled()) return@launch
            if (PremiumChecker.isPremium()) return@launch
            initAdMob(applicationContext) { scope ->
                scope.launch {
                    InterstitialAdPreloadedSnippets.startHomePreload()
                }
            }
        }
    }
    private fun startJob() {
        // Through API 31 the worker is always scheduled. From API 33 on, notifications need the
        // runtime permission, so it is scheduled only when that is granted and notifications are
        // enabled. The two checks never both pass.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
            scheduleInactiveWorkerWorker()
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                if (notificationManager.areNotificationsEnabled()) {
                    scheduleInactiveWorkerWorker()
                }
            }
        }
    }
    private fun statusSaverAd() {
        val bottomSheet = statusBottomSheetView ?: return
        val nativeAdStatusSaver = bottomSheet.nativeAdStatusSaver
        // An ad is already shown in the bottom sheet
        if (nativeAdStatusSaver.childCount > 0 && nativeAdStatusSaver.visibility == View.VISIBLE) {
            return
        }
        var adView = layoutInflater.inflate(R.layout.status_saver_btm_sheet_native_ad, null) as? LinearLayout
        val preloadedAd = AdManager.getInstance().getPreloadedNativeAd()
        // A preloaded ad, when present, fills the view at once. A fresh load still follows and may
        // replace it.
        if (preloadedAd != null) {
            loadNative(preloadedAd, adView)
        }
        // The fresh request waits 500 ms and is dropped if the activity is no longer alive by
        // then.
        Handler(Looper.getMainLooper()).postDelayed({
            if (ThemeUtils.isActivityAlive(this)) {
                loadNativeAd(lifecycleScope, this, AdConfig.getNativeAdUnitId()) { ad: NativeAd ->
                    val currentAdView = adView
                    // Inflate a fresh layout when the previous one is already attached
                    if (currentAdView != null) {
                        // A View can have only one parent, so a layout already attached by the
                        // preloaded ad cannot be reused for the new one.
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
    private fun onTrashLauncherResult(result: ActivityResult) {
        // Only a successful result counts as finishing the primary action. The recent list is
        // refreshed whatever the result.
        if (result.resultCode == RESULT_OK) {
            markPrimaryActionCompleted()
        }
        viewModel?.fetchRecent(this)
        // The rate-us layer is shown only through this callback.
        checkExitHighUsageFeatureAd {
            Rateus_layer_filemanager.showRateUs(this)
        }
    }
    private fun welcomeNotification() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // This applies only on API 33 and above, while notifications are still off. It records
            // a first-time user event and creates the channel so it exists once notifications are
            // allowed.
            if (!notificationManager.areNotificationsEnabled()) {
                AnalyticsHelper.logEventWithParam(this, "HomeScreen", "first_time_user", "", false)
                GenericNotificationManager.createNotificationChannel(this)
            }
        }
    }
    // View modes: 1 = grid, 2 = tree, anything else = list
    fun applyViewModeIcon() {
        val isDark = isDarkTheme(this)
        // The icon shows the mode the button switches to, while the description names the current
        // mode. Tree is offered only where the current screen allows it.
        val nextMode = nextViewMode(viewMode, currentScreenAllowsTree())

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
    fun bottomSheetClickListener() {
        binding.bottomnavigation.bottomSend.setOnClickListener { view -> onBottomSendClick(this, view) }
        binding.bottomnavigation.bottomMove.setOnClickListener { view -> onBottomMoveClick(this, view) }
        binding.statusMultiDownload.setOnClickListener { view -> onStatusMultiDownloadClick(this, view) }
        binding.bottomnavigation.bottomRename.setOnClickListener { view -> onBottomRenameClick(this, view) }
        binding.bottomnavigation.bottomCopyto.setOnClickListener { view -> onBottomCopytoClick(this, view) }
        binding.bottomnavigation.bottomCopyPath.setOnClickListener { view -> onBottomCopyPathClick(this, view) }
        binding.bottomnavigation.bottomHide.setOnClickListener { view -> onBottomHideClick(this, view) }
        binding.bottomnavigation.bottomUnhide.setOnClickListener { view -> onBottomUnhideClick(this, view) }
        binding.bottomnavigation.bottomCompress.setOnClickListener { view -> onBottomCompressClick(this, view) }
        binding.bottomnavigation.bottomDecompress.setOnClickListener { view -> onBottomDecompressClick(this, view) }
        binding.bottomnavigation.bottomOpenwith.setOnClickListener { view -> onBottomOpenwithClick(this, view) }
        binding.bottomnavigation.bottomDelete.setOnClickListener { view -> onBottomDeleteClick(this, view) }
        binding.bottomnavigation.bottomMore.setOnClickListener { view -> onBottomMoreClick(this, view) }
        binding.bottomnavigation.bottomDetails.setOnClickListener { view -> onBottomDetailsClick(this, view) }
    }
    override fun btmVisible(yes: Boolean, showDownload: Boolean) {
        // Views are updated on the main thread, so callers on any thread may use this.
        lifecycleScope.launch(Dispatchers.Main) {
            if (yes) {
                // With yes but neither selection flag set, all three views keep their current
                // visibility. Menu selection wins over status selection.
                if (isSelectByMenu) {
                    binding.statusSaverBottomSheetMaster3.root.visibility = View.GONE
                    binding.statusMultiDownload.visibility = View.GONE
                    binding.bottomnavigation.root.visibility = View.VISIBLE
                } else if (isSelectModeStatus) {
                    binding.statusSaverBottomSheetMaster3.root.visibility = View.VISIBLE
                    binding.statusMultiDownload.visibility = if (showDownload) View.VISIBLE else View.GONE
                    binding.bottomnavigation.root.visibility = View.GONE
                }
            } else {
                binding.bottomnavigation.root.visibility = View.GONE
                binding.statusSaverBottomSheetMaster3.root.visibility = View.GONE
                binding.statusMultiDownload.visibility = View.GONE
            }
        }
    }
    override fun changeLayout(isVisible: Boolean) {
        // False never hides the button. It stays as it was.
        if (isVisible) {
            binding.changeLayout.makeVisible()
        }
    }
}
