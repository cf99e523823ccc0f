package com.simplemobiletools.filemanager.pro.activities

import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.data.AnalyticsHelper
import app.data.AppLogger
import hooks.ActivityHook
import com.example.resources.AdDisplayController
import com.example.resources.GameWebViewActivity
import com.example.resources.RemoteConfigUtils
import com.example.resources.ThemeUtils
import com.example.resources.runOnMainDispatcher
import com.example.resources.showInterstitialAd
import com.example.resources.whenAdReady
import com.next.gen.sdk.AsdFmEvents
import com.ixrovel.cloudstorage.CloudStorageActivity
import com.simplemobiletools.commons.ActivityEventListener
import com.simplemobiletools.commons.ActivityListener
import com.simplemobiletools.commons.CommonsCallback
import com.simplemobiletools.filemanager.pro.AddShortcutActivity
import com.simplemobiletools.filemanager.pro.CallbacksFromFragmentToMainActivity
import com.simplemobiletools.filemanager.pro.GroupVideoPhotoAsyncTask
import com.simplemobiletools.filemanager.pro.MoreItemsList
import com.simplemobiletools.filemanager.pro.SignInActivity
import com.simplemobiletools.filemanager.pro.notification.BaseParentActivityFileManager
import java.io.FilenameFilter

class FileManagerMainActivity : BaseParentActivityFileManager(), CallbackMeFrag,
    CallbacksFromFragmentToMainActivity, GroupVideoPhotoAsyncTask.RecentFetchAsyncCompleteListener, MoreItemsList,
    ActivityListener, ActivityEventListener, ActivityHook, CommonsCallback, CoroutineScope {
    private var categoryClicked = 0L
    private var currentHighUsageFeatureId: Int? = null
    private var exitOnClickTwice = 0
    private var wasHighUsageEntryAdShown = false
    var firstTimeValue = true
    private lateinit var addShortcutLauncher: ActivityResultLauncher<Intent>
    private lateinit var addDriveLauncher: ActivityResultLauncher<Intent>

    override fun onCategoryClick(id: Int, path: String, isSavedStatus: Boolean, fileFilter: FilenameFilter?, type: Int?, title: String?) {
        // Analytics name of the opened category, if it has one
        val eventName = when (id) {
            1 -> "photos"
            2 -> "videos"
            3 -> "audio"
            5 -> "apks"
            6 -> "zip"
            7 -> "documents"
            8 -> "download"
            23 -> "all"
            196 -> "apps"
            98 -> "pdf_reader"
            99 -> "notes"
            100 -> "transfer"
            else -> null
        }

        // Tracking happens before routing, so ids 99 and 100 are logged even though they return
        // early. Ids without a name, such as 4, are never logged.
        eventName?.let {
            AsdFmEvents.track(
                this,
                "category_opened",
                mapOf("category" to it)
            )
        }


        // The exit banner is closed on every category click, including the ids that return early
        // below.
        if (isexitBannerAdvisible)
        {
            closeExitBottomBannerAd()
        }

        // Runs before any early return, so every click resets this flag and bumps the counter. It
        // ends true only for ids 22 and 267.
        firstTimeValue = id == 22 || id == 267
        categoryClicked++
        exitOnClickTwice = 0
        // Ids 0, 99, 100, 31, 30, 987 and 5678 are handled here and return early. They never reach
        // the usage-based ad flow below.
        if (id == 0) {
            if (!RemoteConfigUtils.isPlaceholderEnabled(this)) {
                val addSortcutScreen = Intent(this, AddShortcutActivity::class.java)
                // Both launchers are lateinit. A click that arrives before they are assigned
                // throws UninitializedPropertyAccessException.
                addShortcutLauncher.launch(addSortcutScreen)
            } else {
                AdDisplayController.showAdThen(this) {
                    callBackFolderToActivity()
                }
            }
            return
        }
        if (id == 99) {
            openNotesApp()
            return
        }
        if (id == 100) {
            openShareOn()
            return
        }
        if (id == 31) {
            if (!RemoteConfigUtils.isPlaceholderEnabled(this)) {
                val addSortcutScreen = Intent(this, CloudStorageActivity::class.java)
                addDriveLauncher.launch(addSortcutScreen)
            } else {
                AdDisplayController.showAdThen(this) {
                    callBackFolderToActivityDrive()
                }
            }
            return
        }
        if (id == 30) {
            if (!RemoteConfigUtils.isPlaceholderEnabled(this)) {
                // A signed-in user gets SignInActivity; anyone else only sees the not-allowed
                // sheet.
                if (com.example.resources.isUserSignedIn(this)) {
                    val addSortcutScreen = Intent(this, SignInActivity::class.java)
                    addDriveLauncher.launch(addSortcutScreen)
                } else {
                    com.simplemobiletools.commons.ThemeUtils.showBottomSheetDialog(this, com.example.resources.R.layout.not_allowed_bottom_sheet)
                }
            } else {
                AdDisplayController.showAdThen(this) {
                    callBackFolderToActivityOnedrive()
                }
            }
            return
        }
        if (id == 987) {
            if (ThemeUtils.isAllowed(this)) {
                AnalyticsHelper.logEventWithParam(
                    this,
                    "game_action",
                    "from",
                    "homepage",
                    false
                )
            }
            // Tied to the activity lifecycle, so the coroutine is cancelled if the activity is
            // destroyed before the game opens.
            lifecycleScope.launch {

                // With the placeholder enabled, readiness and permission are checked only after
                // the ad callback fires. Without it, they are checked before the model is read. In
                // both cases a not-ready state ends silently.
                if (RemoteConfigUtils.isPlaceholderEnabled(this@FileManagerMainActivity)) {
                   val gameUrlData = runOnMainDispatcher {
                       gameModelPlaceholder
                   }
                    AdDisplayController.showAdThen(this@FileManagerMainActivity) {
                        if (ThemeUtils.isReady(this@FileManagerMainActivity)) {
                            if (ThemeUtils.isAllowed(this@FileManagerMainActivity)) {
                                // A null model gives a null url and a null flag. The "Y" check
                                // then fails, so the web view opens with a null "url" extra; only
                                // the custom tab path can throw on it.
                                val url = gameUrlData?.url
                                // Any failure to start the page is caught, and the click then has
                                // no visible effect.
                                try {
                                    // "Y" opens the game in a custom tab, anything else in the in-app web view
                                    if (!gameUrlData?.useCustomTab.equals("Y", true)) {
                                        val intent = Intent(this@FileManagerMainActivity, GameWebViewActivity::class.java)
                                        intent.putExtra("url", url)
                                        startActivity(intent)
                                    } else {
                                        val customTabsIntent = CustomTabsIntent.Builder().build()
                                        customTabsIntent.launchUrl(this@FileManagerMainActivity, Uri.parse(url))
                                    }
                                } catch (e: Exception) {
                                }
                            } else {
                                ThemeUtils.showNotAllowed(this@FileManagerMainActivity, com.example.resources.R.layout.not_allowed_bottom_sheet)
                            }
                        }
                    }
                } else {
                    if (!ThemeUtils.isReady(this@FileManagerMainActivity)) return@launch
                    if (!ThemeUtils.isAllowed(this@FileManagerMainActivity)) {
                        ThemeUtils.showNotAllowed(this@FileManagerMainActivity, com.example.resources.R.layout.not_allowed_bottom_sheet)
                        return@launch
                    }

                    val gameUrlData = runOnMainDispatcher {
                        mRemoteConfigUtils.gameModel
                    }
                    val url = gameUrlData?.url
                    try {
                        if (!gameUrlData?.useCustomTab.equals("Y", true)) {
                            val intent = Intent(this@FileManagerMainActivity, GameWebViewActivity::class.java)
                            intent.putExtra("url", url)
                            startActivity(intent)
                        } else {
                            val customTabsIntent = CustomTabsIntent.Builder().build()
                            customTabsIntent.launchUrl(this@FileManagerMainActivity, Uri.parse(url))
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            return
        }
        // Unlike 987, this id skips the readiness and permission checks and logs no game event. It
        // also reads a different pair of models.
        if(id==5678){
            lifecycleScope.launch {

                if (RemoteConfigUtils.isPlaceholderEnabled(this@FileManagerMainActivity)) {
                   val gameUrlData = runOnMainDispatcher {
                       gameModelPlaceholder2
                   }
                    AdDisplayController.showAdThen(this@FileManagerMainActivity) {
                        val url = gameUrlData?.url
                        try {
                            if (!gameUrlData?.useCustomTab.equals("Y", true)) {
                                val intent = Intent(this@FileManagerMainActivity, GameWebViewActivity::class.java)
                                intent.putExtra("url", url)
                                startActivity(intent)
                            } else {
                                val customTabsIntent = CustomTabsIntent.Builder().build()
                                customTabsIntent.launchUrl(this@FileManagerMainActivity, Uri.parse(url))
                            }
                        } catch (e: Exception) {
                        }
                    }
                } else {

                   val gameUrlData = runOnMainDispatcher {
                        gameModelDefault
                    }
                    val url = gameUrlData?.url
                    try {
                        if (!gameUrlData?.useCustomTab.equals("Y", true)) {
                            val intent = Intent(this@FileManagerMainActivity, GameWebViewActivity::class.java)
                            intent.putExtra("url", url)
                            startActivity(intent)
                        } else {
                            val customTabsIntent = CustomTabsIntent.Builder().build()
                            customTabsIntent.launchUrl(this@FileManagerMainActivity, Uri.parse(url))
                        }
                    } catch (e: Exception) {
                    }

                }
            }

            return
        }

        // The branches here differ only in logging, so navigation always goes through
        // onCategoryClickElse. With an ad, it runs in the interstitial callback. For high usage
        // ids it runs inside a coroutine, after this method has returned.
        if (isHighUsageFeature(id)) {

            lifecycleScope.launch {
                val isHighUsageEnabled =
                    RemoteConfigUtils.getEnableHighUsageAdFlow(this@FileManagerMainActivity)

                AppLogger.log(
                    "[HighUsageEntry] id=$id, enable_high_usage_ad_flow=$isHighUsageEnabled, showAd=${showAd}"
                )

                if (isHighUsageEnabled) {
                    // The feature id is kept only when the remote flag is on. Under the old flow
                    // it keeps whatever value it had before.
                    this@FileManagerMainActivity.currentHighUsageFeatureId = id
                    if (showAd) {
                        // The callback is registered before the ad is requested, so the flag is
                        // set only through it. When no ad is requested, it is cleared instead.
                        whenAdReady { wasHighUsageEntryAdShown = true }
                        AppLogger.log("[HighUsageEntry] New Flow -> Ad AVAILABLE, requesting entry interstitial ad")
                        showInterstitialAd(this@FileManagerMainActivity) {
                            onCategoryClickElse(
                                id,
                                path,
                                isSavedStatus,
                                fileFilter,
                                type,
                                title
                            )
                        }
                    } else {
                        wasHighUsageEntryAdShown = false
                        onCategoryClickElse(
                            id,
                            path,
                            isSavedStatus,
                            fileFilter,
                            type,
                            title
                        )
                    }
                } else {
                    AppLogger.log("[HighUsageEntry] Old Flow -> Remote Config enable_high_usage_ad_flow is FALSE")
                    if (showAd) {
                        whenAdReady { wasHighUsageEntryAdShown = true }
                        showInterstitialAd(this@FileManagerMainActivity) {
                            onCategoryClickElse(
                                id,
                                path,
                                isSavedStatus,
                                fileFilter,
                                type,
                                title
                            )
                        }
                    } else {
                        wasHighUsageEntryAdShown = false
                        onCategoryClickElse(
                            id,
                            path,
                            isSavedStatus,
                            fileFilter,
                            type,
                            title
                        )
                    }
                }
            }
        } else if (isLowUsageFeature(id)) {
            // Notified before the ad is requested, so it runs whether or not an ad is shown.
            onLowUsageFeatureEntered(id)
            if (showAd) {
                showInterstitialAd(this) {
                    onCategoryClickElse(
                        id,
                        path,
                        isSavedStatus,
                        fileFilter,
                        type,
                        title
                    )
                }
            } else {
                onCategoryClickElse(id, path, isSavedStatus, fileFilter, type, title)
            }
        } else {
            if (showAd) {
                showInterstitialAd(this) {
                    onCategoryClickElse(
                        id,
                        path,
                        isSavedStatus,
                        fileFilter,
                        type,
                        title
                    )
                }
            } else {
                onCategoryClickElse(id, path, isSavedStatus, fileFilter, type, title)
            }
        }
    }
}
