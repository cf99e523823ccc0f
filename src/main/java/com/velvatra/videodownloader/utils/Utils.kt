/*
 * Helpers for a downloader's settings and browser screens: a confirmation bottom sheet, cache,
 * cookie and WebView storage clearing, a list divider, URL trimming, keyboard hiding, a
 * running-service check and a native ad filler for sheets. The confirmation sheet places an ad
 * through nativeAdBtmSheet. When confirmed, it either launches history clearing or calls
 * clearCookiesAndCache, then shows a snackbar. Preference, remote-config and storage work runs on
 * Dispatchers.IO, and view changes happen on the main thread. Several coroutines are launched in
 * scopes not tied to a lifecycle, so callbacks check that the activity is alive before touching
 * views.
 */
package com.velvatra.videodownloader.utils

import ads.AdCacheManager
import app.data.AnalyticsHelper
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.IBinder
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebStorage
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import com.example.resources.AdConfig
import com.example.resources.R
import com.example.resources.RemoteConfigUtils
import com.example.resources.ThemeUtils
import com.velvatra.videodownloader.R as ResourceIds
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.next.gen.sdk.loadNativeAd
import com.next.gen.sdk.runWhenActive
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

object Utils {

    /**
     * isForHistory selects the texts, the analytics events and the clearing action. parentLayout
     * is the id of the activity view the confirmation snackbar attaches to. darkMode only enables
     * the asynchronous night-mode check, and the default theme is kept when it is false.
     */
    fun showDialogConfirmBottomSheet(
        activity: ComponentActivity,
        isForHistory: Boolean,
        parentLayout: Int,
        darkMode: Boolean = false
    ) {
        val dialogView: View =
            activity.layoutInflater.inflate(R.layout.bottom_sheet_confirm, null)
        val dialog = BottomSheetDialog(activity)
        dialog.setContentView(dialogView)

        dialog.show()
        dialog.setCanceledOnTouchOutside(true)
        val cancel =
            dialog.findViewById<ImageView>(ResourceIds.id.bs_cancel)
        val folderLayout = dialog.findViewById<FrameLayout>(R.id.native_ad_container)

        // The container is null when the inflated layout lacks it; the ad then fills it
        // asynchronously after the sheet is already visible.
        if (folderLayout != null)
            Utils.nativeAdBtmSheet(activity, false, folderLayout)

        if (cancel != null) {
            // The cross only closes the sheet; an analytics event is logged for it in history mode
            // alone.
            cancel.setOnClickListener {
                dialog.dismiss()
                if (isForHistory) {
                    AnalyticsHelper.logEventWithParam(
                        activity,
                        "VideoDownloaderSetting_History",
                        "Clear",
                        "Cross",
                        false
                    )
                }
            }
        }

        val btnConfirm = dialog.findViewById<TextView>(R.id.btn_confirm)
        val txtHeading = dialog.findViewById<TextView>(R.id.txt_heading)
        val messageTextview = dialog.findViewById<TextView>(ResourceIds.id.message)

        //handle night mode on Bottom sheet
        if (darkMode && activity.lifecycleScope != null)
            // The preference is read on IO, and the coroutine then resumes on the lifecycle
            // scope's main dispatcher for the recoloring. The alive check covers an activity that
            // is finishing by the time the read returns.
            activity.lifecycleScope?.launch {
                val isNightMode = withContext(Dispatchers.IO) {
                    ThemeUtils.getPreferenceBoolean(
                        activity,
                        "NIGHT_MODE",
                        false
                    )
                }
                if (isNightMode && ThemeUtils.isActivityAlive(activity)) {
                    dialogView.setBackgroundResource(R.drawable.bottom_sheet_night_bg)
                    txtHeading?.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.night_mode_text_primary
                        )
                    )
                    messageTextview?.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.night_mode_text_secondary
                        )
                    )
                    cancel?.setColorFilter(
                        ContextCompat.getColor(
                            activity,
                            R.color.night_mode_text_primary
                        )
                    )
                }
            }

        if (isForHistory) {
            txtHeading?.text =
                activity.resources.getString(ResourceIds.string.clear_history)
            messageTextview?.text =
                activity.resources.getString(ResourceIds.string.delete_your_search_hostory)
        } else {
            txtHeading?.text =
                activity.resources.getString(ResourceIds.string.clear_cookies_key)
            messageTextview?.text =
                activity.resources.getString(ResourceIds.string.clear_your_cookies)
        }
        btnConfirm?.text = activity.getString(R.string.ok)
        // Confirming dismisses the sheet first, so the snackbar is shown over the activity's
        // parentLayout view rather than the sheet.
        btnConfirm?.setOnClickListener {
            dialog.dismiss()
            val snackbar: Snackbar
            if (isForHistory) {
                // A detached IO scope means the clearing is not cancelled if the activity is
                // destroyed, and the snackbar is built without waiting for it.
                CoroutineScope(Dispatchers.IO).launch {
                    clearHistoryData(activity)
                }
                snackbar = Snackbar.make(
                    activity.findViewById(parentLayout),
                    activity.getString(ResourceIds.string.history_cleared),
                    Snackbar.LENGTH_LONG
                )
                AnalyticsHelper.logEventWithParam(
                    activity,
                    "VideoDownloaderSetting_History",
                    "Clear",
                    "Ok",
                    false
                )
            } else {
                snackbar = Snackbar.make(
                    activity.findViewById(parentLayout),
                    activity.getString(ResourceIds.string.cookies_cleared),
                    Snackbar.LENGTH_LONG
                )
                // clearCookiesAndCache launches its own IO coroutine and returns at once, so the
                // snackbar appears while removal may still be running.
                clearCookiesAndCache(activity)
            }
            val snackbarView = snackbar.view
            // This finds Material's internal snackbar text view by its library id; the cast throws
            // if that view is not a TextView.
            val textView =
                snackbarView.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
            textView.setTextColor(
                activity.resources.getColor(
                    R.color.snackbar_text
                )
            )
            snackbar.show()
        }
    }

    private fun clearHistoryData(activity: ComponentActivity) {
    }

    /**
     * Empties the app's cache folders, then a throwaway WebView clears the app's shared WebView
     * disk cache, history and form data; it must be built on the main thread. runCatching
     * swallows any failure, including a missing parentLayout view, so no snackbar appears then.
     */
    fun clearCache(activity: Activity?, parentLayout: Int) {
        activity?.runCatching {
            // externalCacheDir can be null when external storage is unavailable, and listOfNotNull
            // drops it. Only the folders' contents are deleted; the cache folders themselves stay.
            listOfNotNull(cacheDir, externalCacheDir).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
            WebView(this).run {
                clearCache(true)
                clearHistory()
                clearFormData()

                // The snackbar is built inside the same runCatching, so it only appears if every
                // clearing step before it succeeded.
                val snackbar: Snackbar = Snackbar.make(
                    activity.findViewById(parentLayout),
                    activity.getString(ResourceIds.string.cache_cleared),
                    Snackbar.LENGTH_LONG
                )
                val snackbarView = snackbar.view
                val textView =
                    snackbarView.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                textView.setTextColor(
                    activity.resources.getColor(
                        R.color.snackbar_text
                    )
                )
                snackbar.show()
            }
        }
    }

    fun clearCookiesAndCache(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                CookieSyncManager.createInstance(context)
                val cookieManager: CookieManager = CookieManager.getInstance()
                // A null callback means no completion result is reported. Any exception here or in
                // deleteAllData is only logged, so the caller gets no signal of failure.
                cookieManager.removeAllCookies(null)
                WebStorage.getInstance().deleteAllData()
            } catch (e: Exception) {
                Logger.getInstance().log(e.toString())
            }
        }
    }

    fun createDivider(context: Context): DividerItemDecoration {
        // VERTICAL orientation draws a horizontal line between consecutive rows of a vertical
        // list, using the greydivider drawable.
        val divider = object : DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {}
        divider.setDrawable(context.resources.getDrawable(ResourceIds.drawable.greydivider))
        return divider
    }

    fun getValidUrlBeforeSpace(str: String): String {
        var urlString = str
        if (urlString.contains(" ")) {
            val urlArray = urlString.split(" ").toTypedArray()
            urlString = urlArray[0]
        }
        return urlString
    }

    /**
     * Does nothing when the activity is no longer alive or the token is null; flags 0 requests a
     * plain hide.
     */
    fun hideSoftKeyboard(activity: Activity, token: IBinder?) {
        if (ThemeUtils.isActivityAlive(activity)) {
            val inputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (token != null) {
                inputMethodManager.hideSoftInputFromWindow(token, 0)
            }
        }
    }

    fun isServiceRunning(serviceClass: Class<*>, context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            // The service is matched by fully qualified class name against every entry returned,
            // with Int.MAX_VALUE as the list limit.
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    fun nativeAdBtmSheet(activity: Activity, showVideo: Boolean, adContainer: FrameLayout) {
        // MainScope is created per call and not bound to any lifecycle, so both ad paths check the
        // activity's state before touching views.
        MainScope().launch {
            // The remote-config flag is read on IO. When it is off, the coroutine ends and the
            // container is left as it was.
            if (!withContext(Dispatchers.IO) {
                    RemoteConfigUtils.isEntryInstEnabled(
                        activity
                    )
                }
            )
                return@launch
            // A cached ad is shown right away for instant content. The same view is then filled
            // again and swapped in when a fresh ad loads.
            val cachedAd: AdCacheManager = AdCacheManager.instance
            val nativeAd = cachedAd.nativeAd
            val inflater = activity.layoutInflater
            // The A/B flag picks which layout the ad view is inflated from; both are cast to
            // NativeAdView.
            val newNativeAdView: NativeAdView = if (AdConfig.isNativeUiAbEnabled())
                inflater.inflate(
                    com.next.gen.sdk.R.layout.native_ad_view_ab, null
                ) as NativeAdView
            else (inflater.inflate(
                R.layout.native_ad_view, null
            ) as NativeAdView)
            if (nativeAd != null && ThemeUtils.isActivityAlive(activity)) {
                // runCatching drops any failure in populating or attaching, leaving the container
                // unchanged.
                runCatching {
                    RemoteConfigUtils.populateNativeAdView(nativeAd, newNativeAdView)
                    adContainer.removeAllViews()
                    adContainer.addView(newNativeAdView)
                    adContainer.visibility = View.VISIBLE
                }
            }
            loadNativeAd(
                adUnitID = AdConfig.getNativeInSessionAdId(),
                onNativeAdLoaded = { ad ->
                    activity.runWhenActive {
                        runCatching {
                            // The fresh ad replaces the cached one, so the next sheet can show it
                            // immediately. A failed load does nothing, so whatever was already
                            // displayed stays.
                            AdCacheManager.instance.put(ad)
                            RemoteConfigUtils.populateNativeAdView(ad, newNativeAdView)
                            adContainer.removeAllViews()
                            adContainer.addView(newNativeAdView)
                            adContainer.visibility = View.VISIBLE
                        }
                    }
                },
                onAdFailedToLoad = { }
            )
        }
    }

}
