package com.simplemobiletools.filemanager.pro.activities

import adcache.AdCacheManager
import ads.AdManager
import ads.AdStateHolder
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.beldarex.hiderx.HiderUtils
import com.example.common_player.backgroundservice.CommonBackgroundPlayService
import com.example.fastcharging.SingletonStateHolder
import com.example.resources.AdConfig
import com.example.resources.InterstitialAdPreloadedSnippets
import com.example.resources.InterstitialManager
import com.example.resources.NativeAdManager
import com.example.resources.NativeAdProvider
import com.example.resources.Rateus_layer_filemanager
import com.example.resources.ThemeUtils
import com.example.resources.isNetworkConnected
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.zenlalin.core_pulgin.payment.in_app_purchase.presentation.IapBillingActivity
import com.ixrovel.cloudstorage.CloudStorageActivity
import com.simplemobiletools.commons.ActivityEventListener
import com.simplemobiletools.commons.ActivityListener
import com.simplemobiletools.commons.CommonsCallback
import app.docs.hide as hideView
import com.simplemobiletools.commons.loadNativeAd
import app.docs.show as showView
import com.simplemobiletools.filemanager.pro.AddShortcutActivity
import com.simplemobiletools.filemanager.pro.CallbacksFromFragmentToMainActivity
import com.simplemobiletools.filemanager.pro.GroupVideoPhotoAsyncTask
import com.simplemobiletools.filemanager.pro.ItemsListFragment
import com.simplemobiletools.filemanager.pro.ItemsListViewPagerFragment
import com.simplemobiletools.filemanager.pro.MoreItemsList
import com.simplemobiletools.filemanager.pro.R
import com.simplemobiletools.filemanager.pro.SignInActivity
import com.simplemobiletools.filemanager.pro.TrashActivity
import com.simplemobiletools.filemanager.pro.databinding.StatusSaverBottomSheetBinding
import com.simplemobiletools.filemanager.pro.extensions.config
import com.simplemobiletools.filemanager.pro.notification.BaseParentActivityFileManager
import helpers.getInternalStoragePath
import helpers.isPathOnOTG
import helpers.populateNativeAdView
import hooks.ActivityHook
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import premium.PremiumChecker
import java.io.File
import java.io.FilenameFilter

class FileManagerMainActivity : BaseParentActivityFileManager(), CallbackMeFrag,
    CallbacksFromFragmentToMainActivity, GroupVideoPhotoAsyncTask.RecentFetchAsyncCompleteListener, MoreItemsList,
    ActivityListener, ActivityEventListener, ActivityHook, CommonsCallback, CoroutineScope {

    private var newUser: Boolean = false
    private var itemsListViewPagerFragment: ItemsListViewPagerFragment? = null
    private var itemsListFragtment: ItemsListFragment? = null
    private var backgroundPlayService: CommonBackgroundPlayService? = null
    private var onboardingSharedPreferenceVal: String? = null
    private var statusBottomSheetView: StatusSaverBottomSheetBinding? = null
    private lateinit var addShortcutLauncher: ActivityResultLauncher<Intent>
    private lateinit var addDriveLauncher: ActivityResultLauncher<Intent>
    private lateinit var trashLauncher: ActivityResultLauncher<Intent>

    /**
     * Back-press counter for the double-press exit. Resetting it to 0 means the next press starts
     * the count again.
     */
    private var exitOnClickTwice = 0


    private
    var videoPlayIcon: AppCompatImageButton? = null
    private
    var pathList: ArrayList<String> = ArrayList<String>()


    /**
     * Shows a native ad in the status saver sheet. Premium users and a null container get nothing,
     * and any failure leaves the sheet as it was.
     */
    private fun loadNative(nativeAd: NativeAd, adContainer: LinearLayout?) {
        if (adContainer != null && !PremiumChecker.isPremium()) {
            try {

                // A View can have only one parent, so the container is detached before addView,
                // which would otherwise throw.
                val parentLayout = adContainer.parent as? ViewGroup
                parentLayout?.removeView(adContainer)


                val nativeAdView = adContainer.findViewById<NativeAdView>(R.id.ad_status_saver)
                nativeAdView?.let {
                    HiderUtils.populateNativeAdFull(nativeAd, it)
                }

                statusBottomSheetView?.nativeAdStatusSaver?.removeAllViews()
                statusBottomSheetView?.nativeAdStatusSaver?.addView(adContainer)
                statusBottomSheetView?.nativeAdStatusSaver?.visibility =
                    View.VISIBLE
            } catch (ignored: Throwable) {
            }
        }
    }

    /**
     * Returns the sheet's natural height at the parent's current width. If the parent (or
     * contentColumn) has not been laid out yet and its width is 0, the sheet's current height is
     * returned unmeasured.
     */
    private fun measureBottomSheetHeight(bottomSheet: View): Int {
        val parentWidth = ((bottomSheet.parent as? View) ?: binding.contentColumn)
            .width
            .takeIf { it > 0 }
            ?: return bottomSheet.height

        val oldLayoutParams = bottomSheet.layoutParams
        val oldHeight = oldLayoutParams.height

        // The height is set to WRAP_CONTENT only for this measure pass and put back afterwards, so
        // the caller gets the content height without the sheet's layout params changing.
        oldLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The width is fixed to the parent's, and the height is UNSPECIFIED so the content can
        // report its full height even if that is taller than the screen.
        bottomSheet.measure(
            View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val measuredHeight = bottomSheet.measuredHeight
        oldLayoutParams.height = oldHeight

        return measuredHeight
    }

    private fun applyViewModeIconOnMoreItems() {
        try {
            applyViewModeIcon()
        } catch (_: Throwable) {
        }
    }

    /**
     * Onboarding counts as finished whether or not permission was granted. The worker is only
     * scheduled when the permission was granted and notifications are also enabled at system
     * level.
     */
    private fun onNotificationPermissionResult(isGranted: Boolean) {
        onboardingSharedPreferenceVal = "true"
        inAppMsg()
        if (isGranted && (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).areNotificationsEnabled()) {
            scheduleInactiveWorkerWorker()
            // A new user gets the inactivity worker but no welcome notification.
            if (newUser) return
            createWelcomeNotification()
            lifecycleScope.launch(
                context = Dispatchers.IO,
                block = launchWelcomeNotificationTask(this@FileManagerMainActivity)
            )
        }
    }

    private fun resetToHomeScreen() {
        binding.setting.visibility = View.VISIBLE
        binding.backMain.visibility = View.GONE
        showView(binding.lastLayout)
        hideView(binding.lastLayoutItmfragment)
        applyItemsScreenSearchMode()
        hideAd()

        // The navigation path stack is emptied so that a later back press starts from home.
        pathList.clear()
        itemsListFragtment?.hideOnlyZrp()
        binding.setting.visibility = View.VISIBLE
        loadHomeFragment()
        val rs = Rateus_layer_filemanager
        rs.showIfNeeded(this)
    }

    private fun resetExitCounter() {
        exitOnClickTwice = 0
    }

    /**
     * Same as resetToHomeScreen, but it also shows the hint view.
     */
    private fun resetToHomeScreenWithHint() {
        binding.setting.visibility = View.VISIBLE
        binding.backMain.visibility = View.GONE
        binding.lastLayout?.let(::showView)
        binding.lastLayoutItmfragment?.let(::hideView)
        applyItemsScreenSearchMode()
        hideAd()
        pathList.clear()
        itemsListFragtment?.hideOnlyZrp()
        binding.myhint?.visibility = View.VISIBLE

        loadHomeFragment()
        val rs = Rateus_layer_filemanager
        rs.showIfNeeded(this)
    }

    /**
     * The toolbar and layout are switched back only when the holder is showing ItemsListFragment.
     * Clearing the path stack, showing the hint and reloading home always happen.
     */
    private fun resetToHomeScreenIfItemsFragment() {

        val fragment = supportFragmentManager.findFragmentById(R.id.home_fragment_holder)
        if (fragment is ItemsListFragment) {
            binding.setting.visibility = View.VISIBLE
            binding.backMain.visibility = View.GONE
            showView(binding.lastLayout)
            binding.lastLayoutItmfragment?.let(::hideView)
            applyItemsScreenSearchMode()
            hideAd()
        }

        pathList.clear()
        itemsListFragtment?.hideOnlyZrp()
        binding.myhint?.visibility = View.VISIBLE

        loadHomeFragment()
        val rs = Rateus_layer_filemanager
        rs.showIfNeeded(this)
    }

    private fun openAddShortcut() {
        val intent = Intent(this, AddShortcutActivity::class.java)
        addShortcutLauncher.launch(intent)
    }

    private fun openAddDrive() {
        val intent = Intent(this, CloudStorageActivity::class.java)
        addDriveLauncher.launch(intent)
    }

    private fun openDriveOrTheme() {
        // Without a network connection, the sign-in screen is not launched and the no-internet
        // sheet is shown instead.
        if (isNetworkConnected(this)) {
            val intent = Intent(this, SignInActivity::class.java)
            addDriveLauncher.launch(intent)
        } else {
            com.simplemobiletools.commons.ThemeUtils.showBottomSheetDialog(
                this,
                com.example.resources.R.layout.no_internet_dialog
            )
        }
    }

    private fun onCategoryClickElseFirst(
        i: Int,
        path: String,
        isSavedStatus: Boolean,
        fileFilter: FilenameFilter?,
        fileType: Int?,
        title: String?
    ) {
            onCategoryClickElse(i, path, isSavedStatus, fileFilter,fileType,title)

    }

    private fun onCategoryClickElseSecond(
        i: Int,
        path: String,
        isSavedStatus: Boolean,
        fileFilter: FilenameFilter?,
        fileType: Int?,
        title: String?
    ) {
            onCategoryClickElse(i, path, isSavedStatus, fileFilter,fileType,title)
    }


    /**
     * commitAllowingStateLoss lets the swap happen after onSaveInstanceState without throwing. If
     * the fragment is still null, the !! throws, the exception is swallowed, and nothing is
     * replaced.
     */
    private fun replaceWithViewPagerFragment(fragmentManager: FragmentManager) {
        try {
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.home_fragment_holder, itemsListViewPagerFragment!!)
            transaction.commitAllowingStateLoss()
        } catch (ex: Throwable) {
        }
    }

    /**
     * Same as the view-pager swap: it needs itemsListFragtment to be set, otherwise it quietly
     * does nothing.
     */
    private fun replaceWithItemsListFragment(fragmentManager: FragmentManager) {
        try {
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.home_fragment_holder, itemsListFragtment!!)
            transaction.commitAllowingStateLoss()
        } catch (ex: Throwable) {
            //IGNORED
        }
    }

    private fun applyViewModeIconOnCategoryElse() {
        try {
            applyViewModeIcon()
        } catch (_: Throwable) {
        }
    }

    private fun updateVideoPlayIcon() {
        // Check if the service is initialized and the video is playing
        val isPlaying = backgroundPlayService?.isPlaying() == true

        // Update the button state based on playback status
        if (isPlaying) {
            videoPlayIcon?.setImageResource(com.ixrovel.themelibrary.R.drawable.ic_video_pause) // Pause icon
        } else {
            videoPlayIcon?.setImageResource(com.ixrovel.themelibrary.R.drawable.ic_video_play) // Play icon
        }
    }

    private fun openOldScreenShot() {
        try {
            onCategoryClick(267, "Screenshots", false, null, null, null)
        } catch (_: Throwable) {
        }
    }

    /**
     * Turns the requested path into a folder to open. The OTG root (with or without a trailing
     * slash) is opened as given. An existing file opens its parent folder. A missing path that is
     * not on OTG falls back to internal storage. A missing OTG path is passed on unchanged.
     */
    private fun openPath(path: String, forceRefresh: Boolean = false) {
        val file = File(path)
        var newPath = path
        if (config.OTGPath.isNotEmpty() && config.OTGPath == path.trimEnd('/')) {
            // no need to do anything when we're at the root of an otg
        } else if (file.exists() && !file.isDirectory) {
            newPath = file.parent
        } else if (!file.exists() && !this.isPathOnOTG(path)) {
            newPath = getInternalStoragePath()
        }
        itemsListFragtment?.openPath(newPath)
    }

    /**
     * Opening premium resets the double-press exit counter and closes the exit banner. When
     * offline, the no-internet sheet is shown instead.
     */
    private fun openPremium() {
        exitOnClickTwice = 0
        if (isexitBannerAdvisible) closeExitBottomBannerAd()
        val ts = com.simplemobiletools.commons.ThemeUtils
        if (!ts.isOnline(this)) {
            ts.showBottomSheetDialog(this, com.example.resources.R.layout.no_internet_dialog)
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            // The stored pack JSON is read off the main thread and passed to the billing screen.
            // The billing screen is started with request code 10000.
            val sub = PremiumChecker.getStringValue(this@FileManagerMainActivity, "DefaultPackJsonData")
            val params = IapBillingActivity.Params(sub)
            IapBillingActivity.start(
                this@FileManagerMainActivity,
                10000,
                params
            )
        }
    }

    private fun openTrashBin() {
        val intent = Intent(this, TrashActivity::class.java)
        trashLauncher.launch(intent)
    }


    private fun refreshExitAd() {
        loadNativeAd(lifecycleScope, this, AdConfig.getExitNativeAdId()) { ad ->
            try {
                // isBannerExitAdLoaded is set before the view is attached. removeAllViews keeps at
                // most one exit ad in the holder.
                val view = layoutInflater.inflate(R.layout.home_screen_ad_layout_exit_ad, null) as NativeAdView
                populateNativeAdView(ad, view)
                isBannerExitAdLoaded = true
                binding.banneradRectangleHolder.removeAllViews()
                binding.banneradRectangleHolder.addView(view)
                binding.banneradRectangleHolder.visibility = View.VISIBLE
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * Relaunches this screen with empty ad state. It does nothing if the activity is no longer
     * alive.
     */
    private fun restartApp(activity: AppCompatActivity) {
        if (ThemeUtils.isActivityAlive(activity)) {
            // The process-wide ad holders are cleared before preloading, so the new instance does
            // not pick up ads cached by this one.
            InterstitialManager.getInstance().setInterstitialAd(null)
            SingletonStateHolder.getInstance().setValue(null)
            NativeAdProvider.getInstance().setValue(null)
            AdCacheManager.getInstance().setValue(null)
            AdStateHolder.getInstance().setValue(null)
            AdManager.getInstance().setValue(null)
            NativeAdManager.getInstance().setNativeAd(null)
            InterstitialAdPreloadedSnippets.preloadAds()
            finish()
            val intent = Intent(activity, FileManagerMainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            // Tells the relaunched instance to skip onboarding.
            intent.putExtra("hide_onboarding", "true")
            startActivity(intent)
        }
    }
}
