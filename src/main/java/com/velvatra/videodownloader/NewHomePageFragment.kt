package com.velvatra.videodownloader

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.data.AnalyticsHelper
import com.example.resources.PreferenceStore
import com.example.resources.ThemeUtils
import com.velvatra.videodownloader.datamodel.VisitedPage
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zenlalin.core_pulgin.payment.in_app_purchase.presentation.IapBillingActivity
import app.docs.hide
import app.docs.show
import premium.PremiumChecker

fun NewHomePageFragment.loadHistoryStrip(noOfTabs: Int?) {
    // Any throw here, including a null historySQLite or a host that is not
    // RocksDownloaderMainScreen, is swallowed, and views already shown stay visible.
    try {
        val items = visitedPages
        if (items != null && items.isNotEmpty()) {
            show(binding.historyViewAllHolder)
            show(binding.recentHistory)
            show(binding.historyStrip)
            show(binding.tabs)

            binding.noOfTabs.text = noOfTabs.toString()
            // Non-empty is checked above, so the newest entry heads the strip.
            setHistoryStripData(visitedPages!![0])

            // Set up the adapter for the RecyclerView
            visitedPagesAdapter = VisitedPagesAdapter(
                visitedPages, getActivity() as RocksDownloaderMainScreen,
                historySQLite!!, true, this
            )
            binding.recentHistory.adapter = visitedPagesAdapter
            binding.recentHistory.layoutManager = LinearLayoutManager(getActivity())
            visitedPagesAdapter?.setABTestingFlag(true)
            visitedPagesAdapter?.setDeleteListener(HistoryDeleteListener(this))
        } else {
            // With no history, the strip falls back to the Google home page. The tabs and strip
            // keep their previous visibility.
            val googleHomePage = VisitedPage()
            googleHomePage.title = "Google"
            googleHomePage.link = "https://google.com"
            setHistoryStripData(googleHomePage)
            hide(binding.historyViewAllHolder)
            hide(binding.recentHistory)
        }
    } catch (eHistory: Throwable) {
    }
}



/**
 * The safe cast makes this a no-op under any other host activity.
 */
fun NewHomePageFragment.refreshNativeAd() {
    (getActivity() as? RocksDownloaderMainScreen)?.refreshAd(false, binding.nativeAdDownloader)
}


fun recentDownloadedPath(): String {
    return StorageUtils.getPublicDownloadedVideoStorageDir().absolutePath
}

fun NewHomePageFragment.launchIapBilling() {
    if (activity != null) {
        //Data of Presented Product
        val paywallDataString =
            PremiumChecker.getString(requireActivity(),
                "DefaultPackJsonData")

        IapBillingActivity.launch(
            requireActivity(),
            10000,
            IapBillingActivity.Params(paywallDataString)
        )
    }
}

suspend fun NewHomePageFragment.checkInstagramReels() {
    // Returns without logging any event.
    if (!ThemeUtils.isActivityAlive(getActivity())) {
        return
    }
    // When the theme is not applied, it is applied here and the call returns, so the event is
    // logged here because the final log below is skipped.
    if (!ThemeUtils.isNetworkAvailable(getActivity())) {
        ThemeUtils.applyTheme(getActivity(), com.example.resources.R.layout.layout_apply_theme)
        AnalyticsHelper.logEventWithParam(
            getContext(),
            "BTN_InstaReels",
            "Coming_From",
            "VideoDownloader",
            false
        )
        return
    }
    // The default of true means the first call with no stored value shows the help screen.
    val isReelHelpShow: Boolean = withContext(Dispatchers.IO) {
        PreferenceStore.getBoolean(
            requireActivity(),
            "IS_REELS_HELP_SHOW",
            true
        )
    }
    // The help screen is shown once. The flag is cleared even when activity is null and nothing
    // started, and this call never opens Instagram.
    if (isReelHelpShow) {
        if (activity != null) {
            val reelsHelpScreen = Intent(
                activity,
                ReelsHelpScreen::class.java
            )
            activity!!.startActivity(reelsHelpScreen)
        }
        withContext(Dispatchers.IO) {
            PreferenceStore.putBoolean(
                requireContext(),
                "IS_REELS_HELP_SHOW",
                false
            )
        }
    } else {
        try {
            // This is null when Instagram is not installed or has no launch entry.
            val instaIntent = activity?.packageManager?.getLaunchIntentForPackage("com.instagram.android")

            if (instaIntent != null) {
                // Request code 420 routes the result to this fragment's onActivityResult.
                startActivityForResult(instaIntent, 420)
            } else {
                // Instagram is not installed, show Bottom Sheet
                if (context != null) {
                    val bottomSheetDialog = BottomSheetDialog(requireContext())
                    bottomSheetDialog.setContentView(R.layout.dialog_open_instagram)

                    // 1. Handle Text Link (Open Browser)
                    val openBrowser: View? = bottomSheetDialog.findViewById(R.id.open_browser)
                    openBrowser?.setOnClickListener {
                        if (ThemeUtils.isActivityAlive(activity) && activity is RocksDownloaderMainScreen) {
                            (activity as RocksDownloaderMainScreen).openUrlInBrowser("https://www.instagram.com")
                        }
                        bottomSheetDialog.dismiss()
                    }

                    // 2. Handle Cancel Button
                    val cancel: View? = bottomSheetDialog.findViewById(R.id.insta_cancel)
                    cancel?.setOnClickListener {
                        bottomSheetDialog.dismiss()
                    }

                    // 3. Handle Go to PlayStore Button
                    val openPlayStore: View? = bottomSheetDialog.findViewById(R.id.open_play_store)
                    openPlayStore?.setOnClickListener {
                        try {
                            val marketIntent =
                                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.instagram.android"))
                            startActivity(marketIntent)
                        } catch (ignored: Throwable) {
                            // Play Store not available
                        }
                        bottomSheetDialog.dismiss()
                    }

                    bottomSheetDialog.show()
                }
            }
        } catch (unused: Exception) {
            // Fall back to the Play Store page
            try {
                val playStoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.instagram.android"))
                startActivity(playStoreIntent)
            } catch (ignored: Throwable) {
                // Play Store not available
            }
        }
    }

    // Logged once per call after either the help screen or the Instagram path.
    AnalyticsHelper.logEventWithParam(
        getContext(),
        "BTN_InstaReels",
        "Coming_From",
        "VideoDownloader",
        false
    )
}
