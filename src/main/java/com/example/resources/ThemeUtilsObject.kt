/*
 * Gathers app-wide helpers on one singleton: liveness and connectivity checks, language and night
 * mode driven by PreferenceStore values, dialogs, unit and size formatting, package checks and
 * storage folders. wrapContext caches the language code in cachedLanguageCode, so the preference
 * is read only until a non-null value is cached. Top-level functions read the Play install
 * referrer at most until one is saved under "premium_referer", and wrap withContext for main and
 * IO work. The dialog helpers check isActivityAlive before using the context.
 */
package com.example.resources

import android.os.Build
import androidx.lifecycle.lifecycleScope
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import common.ReferrerInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import android.view.LayoutInflater
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.WindowInsetsControllerCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import premium.PremiumChecker
import java.io.File
import java.util.Locale

/** Activity and network checks, the app's language and night mode, and layout dialogs. */
object ThemeUtils {
    /**
     * Exposes the object to Java callers as a static field named instance.
     */
    @JvmField val instance: ThemeUtils = this

    /** The saved language code ("APP_LANGAUGE"); null clears it after a language change. */
    var cachedLanguageCode: String? = null

    /** A context is usable when it is not an activity that is finishing or destroyed. */
    fun isActivityAlive(context: Context?): Boolean = when (context) {
        // A null context counts as not alive, which the dialog helpers rely on before their
        // non-null assertions.
        null -> false
        is Activity -> !context.isFinishing && !context.isDestroyed
        else -> true
    }

    /**
     * The bare returns exit the whole function with false when there is no context,
     * ConnectivityManager or active network; any exception also gives false.
     */
    fun isNetworkAvailable(context: Context?): Boolean = runCatching {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork ?: return false) ?: return false
        caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }.getOrDefault(false)
    /** Tells the user that there is no connection. */
    fun showNetworkError(context: Context?) { context?.let { android.widget.Toast.makeText(it, R.string.network_error, android.widget.Toast.LENGTH_SHORT).show() } }

    /** True when a premium user came back from a premium screen: nothing more to open. */
    fun referrerMainCheck(): Boolean = PremiumChecker.isPremium()

    /** Applies the saved app language to [base]. */
    fun wrapContext(base: Context): Context {
        // A null result leaves the cache null, so the next call reads the preference again.
        val code = cachedLanguageCode ?: PreferenceStore.getString(base, "APP_LANGAUGE").also { cachedLanguageCode = it }
        if (code.isNullOrEmpty()) return base
        val locale = Locale.forLanguageTag(code)
        // Also changes the process-wide default locale, which String.format in formatFileSize then
        // uses; e.g. a code of "de" gives "1,50 KB".
        Locale.setDefault(locale)
        // The configuration is copied, so only the returned context carries the new locale.
        val config = Configuration(base.resources.configuration).apply { setLocale(locale) }
        return base.createConfigurationContext(config)
    }

    fun getPreferenceBoolean(context: Context?, key: String?, default: Boolean) =
        PreferenceStore.getBoolean(context, key, default)
    /**
     * Only MODE_NIGHT_YES or MODE_NIGHT_NO is chosen, never following the system; a missing
     * preference means day.
     */
    private fun nightMode(context: Context?) =
        if (getPreferenceBoolean(context, "NIGHT_MODE", false)) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO

    /** Night mode from the "NIGHT_MODE" preference, for the whole app. */
    fun setupTheme(context: Context?) = AppCompatDelegate.setDefaultNightMode(nightMode(context))

    /** Night mode for this activity (the whole app for another context). */
    fun applyTheme(context: Context?) {
        // A null or non-AppCompat context falls back to the app-wide default through setupTheme.
        val activity = context as? AppCompatActivity ?: return setupTheme(context)
        activity.delegate.localNightMode = nightMode(activity)
    }

    /** Status bar icons dark on a light theme, light at night. */
    fun setStatusBarColor(activity: Activity?) {
        val window = activity?.window ?: return
        // Light status bars mean dark icons, so this is on exactly when the preference gives day
        // mode.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
            nightMode(activity) == AppCompatDelegate.MODE_NIGHT_NO
    }

    /** Shows [layoutRes] in a plain dialog while the activity is alive. */
    fun showLayoutDialog(context: Context?, layoutRes: Int) {
        if (!isActivityAlive(context)) return
        // The liveness check has already rejected null, so the assertion does not throw.
        Dialog(context!!).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(LayoutInflater.from(context).inflate(layoutRes, null, false))
            // A transparent window background lets the inflated layout's own shape show instead of
            // the default dialog frame.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCanceledOnTouchOutside(true)
            show()
        }
    }

    /** Shows [layoutRes] in a bottom sheet while the activity is alive. */
    fun showBottomSheetDialog(context: Context?, layoutRes: Int) {
        if (!isActivityAlive(context)) return
        BottomSheetDialog(context!!).apply {
            setContentView(LayoutInflater.from(context).inflate(layoutRes, null, false))
            setCanceledOnTouchOutside(true)
            show()
        }
    }

    fun hideKeyboard(activity: Activity?) {
        activity ?: return
        // With nothing focused the decor view still gives a window token; without a window nothing
        // happens.
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * At density 2.0, 8 dp gives 16 px.
     */
    fun dpToPx(dp: Float, context: Context): Float = dp * context.resources.displayMetrics.density

    fun getAppVersion(context: Context): String = PreferenceStore.getVersionName(context)

    /**
     * Picks the largest binary unit the size reaches, with two decimals; e.g. 1536 gives 1536 /
     * 1024 = "1.50 KB", while 1023 and negative sizes are shown in bytes.
     */
    fun formatFileSize(size: Long): String = when {
        size >= 1L shl 30 -> String.format("%.2f GB", size / (1L shl 30).toDouble())
        size >= 1L shl 20 -> String.format("%.2f MB", size / (1L shl 20).toDouble())
        size >= 1L shl 10 -> String.format("%.2f KB", size / (1L shl 10).toDouble())
        else -> "$size bytes"
    }

    fun isWhatsAppInstalled(pm: PackageManager) = isInstalled(pm, "com.whatsapp")
    fun isWhatsAppBusinessInstalled(pm: PackageManager) = isInstalled(pm, "com.whatsapp.w4b")
    /**
     * getPackageInfo throws when the package is not found, which runCatching turns into false.
     */
    private fun isInstalled(pm: PackageManager, pkg: String) =
        runCatching { pm.getPackageInfo(pkg, 0); true }.getOrDefault(false)

    /**
     * A getter, so the public Downloads folder is looked up on each access.
     */
    private val downloads get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path
    /** Where the video downloader saves. */
    fun getDownloadPath(context: Context?) = "$downloads/VideoDownloader"
    /** Saved WhatsApp statuses, and those of WhatsApp Business. */
    fun getStatusFolderPath(context: Context?) = "$downloads/Saved Status"
    fun getBusinessStatusFolderPath(context: Context?) = "$downloads/Saved Status/Business"
    /** Statuses held before the user saves them. */
    fun getTempPath(context: Context): String = appDir(context, "TempStatus")
    /** The recycle bin: "Trash" in the app's external files, created on first use. */
    fun getRecycleBinPath(context: Context): String = appDir(context, "Trash")
    private fun appDir(context: Context, name: String): String {
        // Gives an empty string when getExternalFilesDir returns null, e.g. when external storage
        // is unavailable.
        val base = context.getExternalFilesDir(null) ?: return ""
        return File(base, name).apply { if (!exists()) mkdirs() }.path
    }
}

/**
 * Takes what follows the URL-encoded marker, where %3D stands for "="; without the marker
 * substringAfter returns the whole input.
 */
internal fun stripEncodedClassSource(premiumLink: String): String {
    return premiumLink.substringAfter("source%3Dclass-")
}


internal fun stripClassSource(premiumLink: String): String {
    // E.g. "source=class-abc" gives "abc".
    return premiumLink.substringAfter("source=class-")
}

/**
 * Reports a class source from the Play install referrer through callbackReferer, and null on the
 * failure paths shown. Once "premium_referer" holds a value, later calls report null rather than
 * the saved value.
 */
internal fun installReferer(activity: AppCompatActivity, callbackReferer: (ReferrerInfo?) -> Unit) {
    // lifecycleScope cancels this work when the activity is destroyed.
    activity.lifecycleScope.launch(Dispatchers.Main) {
        val oldReferer = PreferenceStore.getString(activity, "premium_referer")
        if (oldReferer.isNullOrEmpty()) {

            runCatching {
                val referrerClient = InstallReferrerClient
                    .newBuilder(activity)
                    .build()

                // The result arrives later through the listener; the surrounding runCatching only
                // covers building the client and starting the connection.
                referrerClient.startConnection(object : InstallReferrerStateListener {

                    override fun onInstallReferrerSetupFinished(responseCode: Int) {

                        runCatching {

                            // 0 is InstallReferrerResponse.OK
                            if (responseCode == 0) {

                                // invokeOnCompletion ends the connection whether the read
                                // finished, failed or was cancelled with the activity.
                                activity.lifecycleScope.launch(Dispatchers.Main) {

                                    runCatching {

                                        val referralUrl = referrerClient.installReferrer.installReferrer

                                        // Only referrers starting with the class marker count: the
                                        // full string is saved, but the callback gets only the
                                        // part after the marker, e.g. "abc" for
                                        // "source=class-abc".
                                        if (referralUrl.startsWith("source=class-")) {

                                            val source = stripClassSource(referralUrl)

                                            PreferenceStore.putString(
                                                activity,
                                                "premium_referer",
                                                referralUrl
                                            )

                                            callbackReferer(ReferrerInfo(source))

                                        } else {
                                            callbackReferer(null)
                                        }

                                    }.onFailure {
                                        callbackReferer(null)
                                    }

                                }.invokeOnCompletion { runCatching { referrerClient.endConnection() } }

                            } else {
                                // A non-OK response releases the client before null is reported.
                                runCatching { referrerClient.endConnection() }
                                callbackReferer(null)
                            }

                        }.onFailure {
                            runCatching { referrerClient.endConnection() }
                            callbackReferer(null)
                        }

                    }

                    // A disconnect reports nothing to the callback.
                    override fun onInstallReferrerServiceDisconnected() {}

                })

            }.onFailure {
                callbackReferer(null)
            }

        } else {
            callbackReferer(null)
        }
    }
}

/**
 * Read once, when the file's class is initialised.
 */
val isAndroidROrLater: Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

/**
 * Suspends the caller, runs block on the main thread and returns its result; exceptions from block
 * reach the caller.
 */
suspend fun <T> runOnMainDispatcher(block: suspend CoroutineScope.() -> T): T {
    return withContext(Dispatchers.Main, block)
}

suspend fun <T> runOnIoDispatcher(block: suspend CoroutineScope.() -> T): T {
    // The same, on the IO dispatcher, for blocking work.
    return withContext(Dispatchers.IO, block)
}
