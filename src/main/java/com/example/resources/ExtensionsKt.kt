/*
 * Holds top-level helpers for dp conversion, MediaStore video rows, and gating of interstitial
 * ads. The ad path runs through showInterstitialAd, which checks the daily limit, then the screen
 * counter, then the preloaded-snippet queue and the premium flag. After those checks it shows
 * InterstitialManager's cached ad, or falls back to InterstitialAdManager. showFullscreenAd and
 * showAdForId first zero the preloaded last-shown time and, when the counter is enabled, force it,
 * then enter the same path. Callers resume through the callback they pass. Some branches invoke it
 * only while the activity is alive, and AdConfig's suppress flag stays set from show until dismiss
 * or failure.
 */
@file:JvmName("ExtensionsKt")

package com.example.resources

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.data.InterstitialAdManager

import ads.ScreenAdCounter

import com.google.android.libraries.ads.mobile.sdk.common.AdValue

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.next.gen.sdk.FirstAdPremiumDialog
import com.next.gen.sdk.logPaidEvent
import com.next.gen.sdk.runWhenActive

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback

import premium.PremiumChecker

import java.io.File

/**
 * Calls back only when a preloaded source or InterstitialManager's cached ad is ready; otherwise
 * nothing is called, so the caller gets no signal either way.
 */
fun whenAdReady(callback: () -> Unit) {
    if (InterstitialAdPreloadedSnippets.isAdAvailable()
        || InterstitialPreloadBackFill.isAdAvailable()
        || InterstitialManager.getOrCreateInstance().interstitialAd != null
    ) {
        Log.d("@checkIdShow", "checkIdShow: ")
        callback()
    }
}

/**
 * Scales by densityDpi over the 160 dpi baseline: 8f on a 480 dpi screen gives 8 × 3 = 24 px.
 */
fun Float.dpToPx(context: Context): Float {
    return this * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
}

/**
 * Deletes the rows under uri whose DATA column equals selectedPath and reports through callback;
 * an exception also reports failure.
 */
fun deleteMediaFile(context: Context?, selectedPath: String, uri: Uri, callback: ((failed: Boolean) -> Unit)? = null) {
    try {
        val contentResolver = context?.contentResolver
        val deletedRows = contentResolver?.delete(
            uri, MediaStore.Video.Media.DATA + " = ?", arrayOf(selectedPath)
        )
        // Anything but exactly one deleted row counts as failed: zero rows, several rows, or a
        // null context (deletedRows is then null).
        val failed = !(deletedRows == 1)
        callback?.invoke(failed)
    }catch (e: Exception){
        callback?.invoke(true)
    }
}

// Swallows the throwable without handling it.
fun Throwable.ignore() {
}

fun updateMediaStore(context: Context, oldPath: String, newPath: String, uri: Uri) {
    // Runs on an IO scope tied to no lifecycle, so this returns at once and the update lands
    // later; errors are dropped, so the caller never learns whether the row changed.
    CoroutineScope(Dispatchers.IO).launch {
        val values = ContentValues()
        values.put(MediaStore.Video.Media.DATA, newPath)
        // DISPLAY_NAME and TITLE both take the last path segment of newPath: "/x/clip.mp4" gives
        // "clip.mp4".
        values.put(MediaStore.Video.Media.DISPLAY_NAME, File(newPath).name)
        values.put(MediaStore.Video.Media.TITLE, File(newPath).name)

        try {
            context.contentResolver.update(
                uri,
                values,
                MediaStore.Video.Media.DATA + " = ?",
                arrayOf(oldPath)
            )
        } catch (e: Exception) {
        }
    }
}

/**
 * Sends one scan broadcast per path, then scans all paths in one MediaScannerConnection call;
 * mimeType entries pair by index with pathList, and each result goes to onMediaScanned, which does
 * nothing.
 */
fun scanMediaFiles(context: Context, pathList: Array<String>, mimeType: Array<String>) {
    for (path in pathList) {
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = Uri.fromFile(File(path))
        context.sendBroadcast(intent)
    }

    MediaScannerConnection.scanFile(context, pathList, mimeType) { path, uri ->
        onMediaScanned(path, uri)
    }
}
fun onMediaScanned(path: String?, uri: Uri?) {
    // Do nothing
}
/**
 * When the daily limit or the screen counter refuses, the callback runs at once so the caller can
 * continue without an ad.
 */
fun showInterstitialAd(activity: Activity?, callback: (() -> Unit)?) {
    if (!DailyAdManager.canShowAd()) {
        Log.d("dupdata", "DailyAdManager:  not show ")
        callback?.invoke()
        return
    }
    if (!ScreenAdCounter.getInstance().shouldShowAd()) {
        Log.d("dupdata", "ScreenAdCounter:  not show ")
        callback?.invoke()
        return
    }

    try {
        Log.d("dupdata", "ScreenAdCounter:  1 " + InterstitialAdPreloadedSnippets.adShowing)

        // While the snippet queue reports an ad showing, the queue takes over, and the callback
        // runs through showAdWithCallback once the activity is active.
        if (InterstitialAdPreloadedSnippets.adShowing) {
            InterstitialAdPreloadedSnippets.pollAndShowAd(activity) { showAdWithCallback(activity, callback) }
            return
        }

        if (activity != null) {
            // Premium users get no ad; their callback still runs if the activity is alive.
            if (PremiumChecker.isPremium()) {
                if (ThemeUtils.isActivityAlive(activity)) {
                    callback?.invoke()
                }
                return
            }
            // A null cached ad leads to the InterstitialAdManager fallback in the run block below.
            val ad = InterstitialManager.getOrCreateInstance().interstitialAd
            ad?.let {
                // The event callback is set before show so every event reaches it. The cached ad
                // is cleared on showing, impression and failure, so the next call does not pick it
                // again.
                ad.setAdEventCallback(object : InterstitialAdEventCallback {
                    override fun onAdDismissedFullScreenContent() {
                        // On dismiss, the suppress flag is cleared and the time recorded before
                        // the callback; FirstAdPremiumDialog starts after the callback is queued.
                        AdConfig.setSuppressAds(false)
                        AdConfig.setLastTimestamp(System.currentTimeMillis())

                        activity.runWhenActive {
                            callback?.invoke()
                        }

                        FirstAdPremiumDialog.start(activity)
                    }

                    override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                        super.onAdFailedToShowFullScreenContent(fullScreenContentError)
                        InterstitialManager.getOrCreateInstance().interstitialAd = null
                        AdConfig.setSuppressAds(false)

                        activity?.runWhenActive {
                            callback?.invoke()
                        }
                    }

                    override fun onAdImpression() {
                        InterstitialManager.getOrCreateInstance().interstitialAd = null
                    }

                    override fun onAdPaid(value: AdValue) {
                        super.onAdPaid(value)
                        try {
                            // Logs the paid value with InterstitialManager's tag and this ad's
                            // response info; any error from logging is dropped.
                            logPaidEvent(
                                value,
                                InterstitialManager.tag,
                                ad.responseInfo,
                                3
                            )
                        } catch (e: Throwable) {
                        }
                    }

                    override fun onAdShowedFullScreenContent() {
                        InterstitialManager.getOrCreateInstance().interstitialAd = null
                    }
                })

                // When the activity is no longer alive, nothing is shown and callback is not
                // invoked on this path.
                if (ThemeUtils.isActivityAlive(activity)) {
                    // The suppress flag is raised before show and lowered by the dismiss or
                    // failure events. The counter and the daily manager record the ad as soon as
                    // show is called.
                    AdConfig.setSuppressAds(true)
                    ad.show(activity)
                    ScreenAdCounter.getInstance().markFirstAdShown()
                    ScreenAdCounter.getInstance().resetCount()

                    DailyAdManager.onAdShown(activity.applicationContext)

                }
            } ?: run {
                // The fallback manager's ad returns control only on dismiss, and only while the
                // activity is alive.
                InterstitialAdManager.INSTANCE.show(activity, object : InterstitialAdEventCallback {
                    override fun onAdDismissedFullScreenContent() {
                        if (ThemeUtils.isActivityAlive(activity)) {
                            callback?.invoke()
                        }
                    }
                })
            }
        } else {
            if (ThemeUtils.isActivityAlive(activity)) {
                callback?.invoke()
            }
        }
    } catch (e: Exception) {
    }

}

/**
 * A null activity drops function; otherwise it runs once runWhenActive allows.
 */
fun showAdWithCallback(
    activity: Activity?,
    function: (() -> Unit)?,
) {
    if (activity != null) {
        activity.runWhenActive {
            runCallback(function)
        }

    }
}

private fun runCallback(function: (() -> Unit)?) {
    function?.invoke()
}


fun showFullscreenAd(activity: Activity?, function: (() -> Unit)?) {
    // Last-shown time is zeroed only when a preloaded ad exists, so an empty cache leaves it
    // unchanged.
    if (InterstitialAdPreloadedSnippets.isAdAvailable() || InterstitialPreloadBackFill.isAdAvailable()) {
        InterstitialAdPreloadedSnippets.lastAdShownTimeMillis = 0
    }
    if (ScreenAdCounter.getInstance().enabled) {
        ScreenAdCounter.getInstance().showAdForcibly()
    }

    // function runs from showInterstitialAd's callback, so it fires at whichever exit that path
    // takes.
    showInterstitialAd(activity) {
        runCallbackSafe(function)
    }
}

private fun runCallbackSafe(function: (() -> Unit)?) {
    function?.invoke()
}

/**
 * Same preparation as showFullscreenAd, but a second ad for id may follow the first.
 */
fun showAdForId(activity: Activity?, id: String, function: (() -> Unit)?) {
    if (InterstitialAdPreloadedSnippets.isAdAvailable() || InterstitialPreloadBackFill.isAdAvailable()) {
        InterstitialAdPreloadedSnippets.lastAdShownTimeMillis = 0
    }

    if (ScreenAdCounter.getInstance().enabled) {
        ScreenAdCounter.getInstance().showAdForcibly()
    }

    showInterstitialAd(activity) {
        showAdForIdThen(function, activity, id)
    }
}

private fun showAdForIdThen(
    function: (() -> Unit)?,
    activity: Activity?,
    id: String,
) {
    // function runs before the second ad is requested. The second ad is skipped while a snippet ad
    // is showing, and it gets an empty callback.
    function?.invoke()
    if (!InterstitialAdPreloadedSnippets.adShowing) {
        showAdById(activity, id) {

        }
    }

}

/** Loads the interstitial of ad unit id, then shows it as showInterstitialAd does. */
fun showAdById(activity: Activity?, id: String, callback: () -> Unit) {
    // A null activity returns without ever calling callback.
    if (activity == null) return
    loadInterstitialAd(activity, id) { showInterstitialAd(activity, callback) }
}

/**
 * The JVM name keeps this extension from clashing with the top-level showInterstitialAd(Activity?,
 * ...), which compiles to the same Java signature.
 */
@JvmName("showInterstitialAdOn")
fun Activity.showInterstitialAd(callback: () -> Unit) = showInterstitialAd(this, callback)

/** The ad is forced past the screen counter, as showFullscreenAd does. */
fun Activity.showFullscreenAdWithClose(callback: () -> Unit) = showFullscreenAd(this, callback)

/** Runs [block] on the main thread: at once when already there, else posted to it. */
fun runOnMainThread(block: () -> Unit) {
    if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) block()
    else android.os.Handler(android.os.Looper.getMainLooper()).post(block)
}

/** An error that the caller goes past: written to the log only. */
fun ignoreError(error: Throwable) { Log.w("ignoreError", error) }

/** Whether a Google account is signed in on this device for the app. */
fun isUserSignedIn(ctx: Context) =
    com.google.android.gms.auth.api.signin.GoogleSignIn.getLastSignedInAccount(ctx) != null
