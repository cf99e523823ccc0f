package com.simplemobiletools.filemanager.pro.activities

import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import app.data.AnalyticsHelper
import app.data.AppLogger
import app.data.HomeAdDialog
import app.format.ExternalLinks
import com.example.common_player.backgroundservice.CommonBackgroundPlayService
import com.example.resources.AdDisplayController
import com.example.resources.R
import com.example.resources.RemoteConfigUtils
import com.example.resources.ThemeUtils
import com.example.resources.isConnected
import com.example.resources.runOnMainDispatcher
import com.example.resources.showInterstitialAd
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.simplemobiletools.commons.ActivityEventListener
import com.simplemobiletools.commons.ActivityListener
import com.simplemobiletools.commons.CommonsCallback
import com.simplemobiletools.filemanager.pro.CallbacksFromFragmentToMainActivity
import com.simplemobiletools.filemanager.pro.GroupVideoPhotoAsyncTask
import com.simplemobiletools.filemanager.pro.ItemsListFragment
import com.simplemobiletools.filemanager.pro.MoreItemsList
import com.simplemobiletools.filemanager.pro.databinding.FileManagerActivityBinding
import com.simplemobiletools.filemanager.pro.dialogs.CreateNewItemDialog
import com.simplemobiletools.filemanager.pro.notification.BaseParentActivityFileManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import hooks.ActivityHook

class FileManagerMainActivity : BaseParentActivityFileManager(), CallbackMeFrag,
    CallbacksFromFragmentToMainActivity, GroupVideoPhotoAsyncTask.RecentFetchAsyncCompleteListener,
    MoreItemsList, ActivityListener, ActivityEventListener, ActivityHook, CommonsCallback,
    CoroutineScope by MainScope() {

    val binding by lazy { FileManagerActivityBinding.inflate(layoutInflater) }
    var cleanMasterLauncher: ActivityResultLauncher<Intent>? = null
    var exitOnClickTwice = 0
    var darktheme = false
    var isPrimaryActionCompleted = false
    var itemsListFragtment: ItemsListFragment? = null
    var fromNotification = false
    var homeAdData: HomeAdDialog? = null
    var homeAdTimeInHrs = 0L
    var folderClick = 0
    val pathList: ArrayList<String> = arrayListOf()
    var categoryClicked = 0L
    var backgroundPlayService: CommonBackgroundPlayService? = null
        private set
    var gridLayout = false
        private set
    var dialogStatusSaver: BottomSheetDialog? = null
        private set

    private var fromReferrer: String? = null
    private var wasHighUsageEntryAdShown = false
    var utilityCounter = 0
    private var currentHighUsageFeatureId: Int? = null
    private var currentLowUsageFeatureId: Int? = null

    override fun deleteFolder(item: String?) {}

    fun checkExitHighUsageFeatureAd(onExitAction: () -> Unit) {
        val lowUsageId = currentLowUsageFeatureId
        val highUsageId = currentHighUsageFeatureId
        // Both ids are cleared before anything is decided, so each recorded feature visit gets at
        // most one exit evaluation and a repeated call falls through to the default exit.
        currentLowUsageFeatureId = null
        currentHighUsageFeatureId = null

        val logger = AppLogger
        logger.log("[Exit Evaluation] lowUsageFeature=$lowUsageId, highUsageFeature=$highUsageId, showAd=${getShowAd()}")

        // The low-usage branch is checked first; when both ids are set, the high-usage branch is
        // never reached.
        if (lowUsageId != null && isLowUsageFeature(lowUsageId) && getShowAd()) {
            lifecycleScope.launch {
                val enabled = RemoteConfigUtils.getEnableLowUsageAdFlow(this@FileManagerMainActivity)
                val threshold = RemoteConfigUtils.getUtilityCounterThreshold(this@FileManagerMainActivity)
                val isActionCompleted = isPrimaryActionCompleted 
                val currentCounter = utilityCounter
                logger.log("[LowUsageExit] featureId=$lowUsageId, enable_low_usage_ad_flow=$enabled, isPrimaryActionCompleted=$isActionCompleted, currentUtilityCounter=$currentCounter, threshold=$threshold")
                
                if (enabled) {
                    // A completed primary action always earns the ad here and also clears the
                    // no-action counter, so counting restarts after every shown ad.
                    if (isPrimaryActionCompleted) {
                        // SCENARIO 1: Primary action completed -> Show ad immediately, reset both
                        isPrimaryActionCompleted = false
                        utilityCounter = 0
                        logger.log("[LowUsageExit] CASE A MATCHED (Primary action completed). Showing ad & reset utilityCounter=0")
                        showInterstitialAd (this@FileManagerMainActivity) { onExitAction() }
                    } else {
                        // SCENARIO 2: No primary action -> increment counter
                        utilityCounter++
                        logger.log("[LowUsageExit] SCENARIO 2 (No action). Incremented utilityCounter to $utilityCounter (threshold=$threshold)")
                        // With threshold 3, the first two no-action exits pass without an ad and
                        // the third shows one, putting the counter back to 0. A threshold of 1 or
                        // less shows the ad on every no-action exit.
                        if (utilityCounter >= threshold) {
                            // Threshold met -> show ad, reset counter
                            utilityCounter = 0
                            logger.log("[LowUsageExit] COUNTER CAPPING MATCHED (utilityCounter >= $threshold). Showing ad & reset utilityCounter=0")
                            showInterstitialAd (this@FileManagerMainActivity) { onExitAction() }
                        } else {
                            logger.log("[LowUsageExit] Ad NOT shown (utilityCounter < $threshold, no action)")
                            // Post action (no ad, continue)
                            onExitAction()
                        }
                    }
                } else {
                    // Remote Config disabled -> reset primary action
                    isPrimaryActionCompleted = false
                    logger.log("[LowUsageExit] Ad NOT shown (Remote Config enable_low_usage_ad_flow is FALSE)")
                    onExitAction()
                }
            }
            // onExitAction runs later from the coroutine on every path above. Returning here keeps
            // the default exit below from running it a second time.
            return
        }

        if (highUsageId != null && isHighUsageFeature(highUsageId) && getShowAd()) {
            lifecycleScope.launch {
                val enabled = RemoteConfigUtils.getEnableHighUsageAdFlow(this@FileManagerMainActivity)
                logger.log("[HighUsageExit] featureId=$highUsageId, enable_high_usage_ad_flow=$enabled, wasHighUsageEntryAdShown=$wasHighUsageEntryAdShown")

                if (enabled) {
                    // The entry-ad flag is used up by one exit, so the next visit's exit can show
                    // an ad again.
                    if (wasHighUsageEntryAdShown) {
                        // Entry ad was already shown, skip exit ad
                        wasHighUsageEntryAdShown = false
                        logger.log("[HighUsageExit] Entry ad was ALREADY shown for featureId=$highUsageId. Skipping exit ad.")
                        // Post action (no ad, continue)
                        onExitAction()
                    } else {
                        // Entry ad not shown, show exit ad now
                        logger.log("[HighUsageExit] Showing exit interstitial ad")
                        showInterstitialAd (this@FileManagerMainActivity) { onExitAction() }
                    }
                } else {
                    // Remote Config disabled -> reset flag
                    wasHighUsageEntryAdShown = false
                    logger.log("[HighUsageExit] Ad NOT shown (Remote Config enable_high_usage_ad_flow is FALSE)")
                    onExitAction()
                }
            }
            return
        }

        // No high or low usage feature ad required
        logger.log("[Exit] No active High/Low feature ad required. Executing default exit")
        // Clearing this keeps an action from an earlier screen from triggering a later low-usage
        // exit ad.
        isPrimaryActionCompleted = false
        onExitAction()
    }

    fun checkFromReferrerAndLaunch() {
        lifecycleScope.launch {
            try {
                // A null or empty referrer launches nothing.
                if ((fromReferrer?.length ?: 0) > 0) {
                    // Matching is by substring of the referrer, which is then used as a class
                    // name.
                    val isPremiumReferrer = fromReferrer?.contains("PremiumBridgeActivity") == true ||
                            fromReferrer?.contains("LimitedTimeOfferActivity") == true ||
                            fromReferrer?.contains("IapBillingActivity") == true

                    if (isPremiumReferrer) {
                        val handled = runOnMainDispatcher {
                            ThemeUtils.referrerMainCheck()
                        }
                        // If referrerMainCheck reports it handled the referrer, no activity is
                        // started.
                        if (handled) {
                            return@launch
                        }
                        if (!ThemeUtils.isAllowed(this@FileManagerMainActivity)) {
                            return@launch
                        }
                    }

                    // Any failure here, including an unknown class name, is swallowed by the catch
                    // below, so the user simply stays on this screen.
                    startActivity(Intent(this@FileManagerMainActivity, Class.forName(fromReferrer ?: "")))
                }
            } catch (_: Throwable) {}
        }
    }

    fun getBottomSheetExitMs(): Long = 250L

    fun clearSearchQuery() {
        try {
            val query = binding.searchDf.query
            // Clearing only a non-empty query, with submit false, avoids redundant query updates.
            if (!query.isNullOrEmpty())
                binding.searchDf.setQuery("", false)
        } catch (_: Throwable) {}
    }

    fun createNewItem() {
        AnalyticsHelper.logEventWithParam(
            this,
            "BTN_Create_NewFolder",
            "BTN_Create_NewFolder",
            "BTN_Create_NewFolder",
            false
        )
        // A null current path means nothing is created. The dialog itself uses the last entry of
        // pathList, not currentPath.
        if (itemsListFragtment?.currentPath != null) {
            if (pathList.isEmpty()) {
                // This is the fallback root when no folder has been pushed onto pathList yet.
                pathList.add("/storage/emulated/0")
            }
            CreateNewItemDialog(this, pathList[pathList.size - 1].toString()) { create, name ->
                handleNewItemCreated(create, name)
            }
        }
    }

    /**
     * Each code opens one menu destination; unknown codes do nothing.
     */
    override fun eventMe(open: Int) {
        when (open) {
            128 -> {
                try {
                    // The version is held in a reference object so the delayed ad callback and the
                    // direct email path read the same value.
                    val appVersionCode = Ref.ObjectRef<String>().apply {
                        element = ThemeUtils.getAppVersion(this@FileManagerMainActivity)
                    }
                    if (RemoteConfigUtils.isPlaceholderEnabled(this@FileManagerMainActivity)) {
                        AdDisplayController.showInterstitialWithFrequency(this) {
                            onAppVersionReady(appVersionCode)
                        }
                    } else {
                        // The mailto selector limits the chooser to apps that handle email, while
                        // the SEND intent still carries the recipient, subject and body.
                        val selectorIntent = Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:" + ExternalLinks.getSupportEmail()))
                        Intent(Intent.ACTION_SEND).apply {
                            putExtra(Intent.EXTRA_EMAIL, arrayOf(ExternalLinks.getSupportEmail()))
                            putExtra(Intent.EXTRA_SUBJECT, "File Manager feedback")
                            putExtra(Intent.EXTRA_TEXT, "App Version " + appVersionCode.element)
                            selector = selectorIntent
                            startActivity(Intent.createChooser(this, "Send email..."))
                        }
                    }
                } catch (_: Exception) {}
            }

            131 -> {
                try {
                    if (RemoteConfigUtils.isPlaceholderEnabled(this)) {
                        AdDisplayController.showInterstitialWithFrequency(this) {
                            onSupportLinkReady()
                        }
                    } else {
                        startActivity(Intent(Intent.ACTION_VIEW, ExternalLinks.getShareUrl().toUri()))
                    }
                } catch (_: Exception) {}
            }

            130 -> {
                try {
                    startActivity(
                        Intent(Intent.ACTION_VIEW, ExternalLinks.getMoreAppsUrl().toUri())
                    )
                } catch (_: Exception) {}
            }

            129 -> {
                // Without a connection, an in-app layout is shown instead of opening the privacy
                // link.
                if (isConnected(this)) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ExternalLinks.getPrivacyUrl())))
                } else {
                    ThemeUtils.showScreen(this, R.layout.d)
                }
            }

            126 -> openFilterDuplicate()
            125 -> openTrashBin()
            124 -> openRocksDownloaderScreen(true)
            123 -> openScanDoc()
            122 -> openNotesApp()
            121 -> openShareOn()
            127 -> openRewardActivity()
            132 -> openPremium()
        }
    }

}
