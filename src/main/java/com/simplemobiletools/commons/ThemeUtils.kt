/*
 * Keeps the app's day or night choice in one cached flag and applies it to activities, alongside
 * small file, network, size and dialog helpers and two launchers for other screens.
 * applyThemeOnCreate reads the cache or falls back to the stored NIGHT_MODE preference, writes the
 * result back on the IO dispatcher, then sets the theme and window background. It and
 * syncNightMode keep nightMode and NightModeHelper.nightModeOverride equal. The two extension
 * functions read the remote ads flag off the main thread, fill a shared ad map, then start another
 * activity.
 */
package com.simplemobiletools.commons

import notesapp.NotesScreenActivity
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.media.NightModeHelper
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import com.zenrera.textrecognizer.AdType as TextRecAdType
import com.zenrera.textrecognizer.AdsHasMap as TextRecAdsHasMap
import com.zenrera.textrecognizer.TextRecHomeActivity
import com.example.resources.AdConfig
import com.example.resources.RemoteConfigUtils
import kotlinx.coroutines.withContext
import notesapp.AdType
import notesapp.AdsHasMap
import premium.PremiumChecker

object ThemeUtils {

    /**
     * A null value means not loaded yet. It is filled by applyThemeOnCreate, setNightMode and the
     * coroutine in syncNightMode.
     */
    private var nightMode: Boolean? = null

    fun dismissSheet(bottomSheetDialog: BottomSheetDialog, view: View?) {
        bottomSheetDialog.dismiss()
    }

    fun dismissSheetFromText(bottomSheetDialog: BottomSheetDialog, view: View?) {
        bottomSheetDialog.dismiss()
    }

    fun getBooleanPref(ctx: Context, prefKey: String?): Boolean {
        return AppPreferences.getBoolean(ctx, prefKey)
    }

    fun getBooleanPrefOrDefault(ctx: Context, prefKey: String?, defaultValue: Boolean): Boolean {
        return AppPreferences.getBooleanOrDefault(ctx, prefKey, defaultValue)
    }

    /**
     * This is false for a null or destroyed activity. An activity that is finishing but not yet
     * destroyed still counts as alive.
     */
    fun isActivityAlive(activity: Activity?): Boolean {
        return activity != null && !activity.isDestroyed
    }

    fun getNightMode(): Boolean? {
        return nightMode
    }

    /**
     * The path is the public Documents folder plus "/DriveData". The result of mkdirs is not
     * checked, so the returned File can name a directory that does not exist if creation fails.
     */
    fun getDriveDataDir(): File {
        val driveDataDir = (Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOCUMENTS
        ).absolutePath + File.separator + "DriveData")
        val dataDir = File(driveDataDir)
        if (!dataDir.exists()) {
            dataDir.mkdirs()
        }
        return File(driveDataDir)
    }

    /**
     * getExternalFilesDir gives null when shared storage is unavailable, and that becomes "", so
     * callers must treat an empty result as no trash folder.
     */
    fun getTrashDir(activity: Activity): String {
        var externalFilesDir = activity.getExternalFilesDir(null)?.path ?: ""
        if (!TextUtils.isEmpty(externalFilesDir)) {
            val dataDir = File("$externalFilesDir/Trash")
            if (!dataDir.exists()) {
                dataDir.mkdirs()
            }
            return dataDir.path
        } else {
            return ""
        }
    }

    /**
     * The units are binary and String.format uses the default locale. For example, 1536 gives 1.50
     * KB, 2097152 gives 2.00 MB and 500 stays "500 bytes"; negative sizes also fall into the bytes
     * branch.
     */
    fun formatFileSize(size: Long): String {
        val KB = 1024L
        val MB = KB * 1024
        val GB = MB * 1024

        return when {
            size >= GB -> String.format("%.2f GB", size / GB.toDouble())
            size >= MB -> String.format("%.2f MB", size / MB.toDouble())
            size >= KB -> String.format("%.2f KB", size / KB.toDouble())
            else -> "$size bytes"
        }
    }

    fun createHashMap(context: Context?): HashMap<String, String> {
        return HashMap()
    }

    /**
     * A null context, no active network, missing capabilities or any exception, such as a
     * permission error, all give false. Only Wi-Fi, cellular and Ethernet transports count, and
     * the link is not checked for validated internet access.
     */
    fun isOnline(context: Context?): Boolean {
        if (context == null) return false
        return try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = cm.activeNetwork ?: return false
            val caps = cm.getNetworkCapabilities(network) ?: return false
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * On a first launch with no stored value, the flag resolves to false, so the day branch runs
     * and false is written back. The write repeats on every call in the activity's scope, so it is
     * cancelled if the activity is destroyed first.
     */
    fun applyThemeOnCreate(activity: AppCompatActivity?) {
        if (activity == null) return
        val isNightMode = nightMode ?: AppPreferences.getBooleanOrDefault(activity, "NIGHT_MODE", false)
        nightMode = isNightMode
        NightModeHelper.nightModeOverride = isNightMode
        if (isNightMode) {
            activity.lifecycleScope.launch(Dispatchers.IO) {
                AppPreferences.putBoolean(activity, "NIGHT_MODE", true)
            }
            activity.setTheme(R.style.c)
            applyWindowBackground(activity, R.color.e)
        } else {
            activity.lifecycleScope.launch(Dispatchers.IO) {
                AppPreferences.putBoolean(activity, "NIGHT_MODE", false)
            }
            activity.setTheme(R.style.a)
            applyWindowBackground(activity, R.color.g)
        }
    }

    /**
     * Any Throwable is swallowed, so a bad colour resource leaves the previous background. On API
     * 29 and later, the system's contrast scrims are turned off so the bars show this background.
     */
    fun applyWindowBackground(activity: AppCompatActivity, colorRes: Int) {
        try {
            val color = ContextCompat.getColor(activity, colorRes)
            val window = activity.window
            window.setBackgroundDrawable(ColorDrawable(color))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                window.isStatusBarContrastEnforced = false
                window.isNavigationBarContrastEnforced = false
            }
        } catch (e: Throwable) {}
    }

    /**
     * Passing null makes the next applyThemeOnCreate reread the stored preference.
     */
    fun setNightMode(nightMode: Boolean?) {
        ThemeUtils.nightMode = nightMode
    }

    // The saved day or night theme, set before views are inflated.
    fun prepareTheme(context: Context) { (context as? AppCompatActivity)?.let { applyThemeOnCreate(it) } }

    /**
     * The context must be non-null. The inflated layout must contain an ImageView l and a TextView
     * f0 from the resources module, otherwise a NullPointerException is thrown after the sheet is
     * already shown. Both views dismiss the sheet.
     */
    fun showBottomSheetDialog(context: Context?, resId: Int) {
        val view = LayoutInflater.from(context).inflate(resId, null, false)
        val bottomSheetDialog = BottomSheetDialog(context!!)
        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
        val closeDialogButton = bottomSheetDialog.findViewById<ImageView>(com.example.resources.R.id.l)!!
        closeDialogButton.setOnClickListener {
            dismissSheet(bottomSheetDialog, it)
        }
        bottomSheetDialog.setCanceledOnTouchOutside(true)
        val backDialogButton = bottomSheetDialog.findViewById<TextView>(com.example.resources.R.id.f0)!!
        backDialogButton.setOnClickListener {
            dismissSheetFromText(bottomSheetDialog, it)
        }
    }

    /**
     * The cache and override are cleared at once and reloaded in a scope not tied to any
     * lifecycle. Readers may see null until the load ends. The null check skips the reload if
     * setNightMode or applyThemeOnCreate filled the cache in the meantime.
     */
    fun syncNightMode(context: Context) {
        nightMode = null
        NightModeHelper.nightModeOverride = null
        CoroutineScope(Dispatchers.IO).launch {
            if (getNightMode() == null) {
                setNightMode(AppPreferences.getBooleanOrDefault(context, "NIGHT_MODE", false))
                NightModeHelper.nightModeOverride = getNightMode()
            }
        }
    }

}

/**
 * The flag is read on IO, while the map writes and the launch run on the main thread. When ads are
 * disabled, the Interstitial and Banner entries are left as they were. The result returns to
 * onActivityResult with request code 8734.
 */
fun AppCompatActivity.goToNoteApp() {
    lifecycleScope.launch {

        val isAdsEnabled = withContext(Dispatchers.IO) {
            RemoteConfigUtils.isAdsEnabled(this@goToNoteApp)
        }
        if (isAdsEnabled) {
            AdsHasMap[AdType.Interstitial] = AdConfig.getNoteInterstitialAdId()
            AdsHasMap[AdType.Banner] = AdConfig.getNotesBannerAdId()

        }
        AdsHasMap[AdType.AppId] = "filemanager.files.fileexplorer.android.folder"
        AdsHasMap[AdType.AppProvider] = "com.example.new_file_manager.provider"
        AdsHasMap[AdType.IsPremium] = PremiumChecker.isPremium().toString()
        this@goToNoteApp.startActivityForResult(
            Intent(this@goToNoteApp, NotesScreenActivity::class.java),
            8734
        )
    }
}


fun ComponentActivity.goToTextRecAppWithImage(path: String) {
    lifecycleScope.launch {
        // runCatching swallows every failure, including cancellation, and in that case nothing is
        // started.
        runCatching {
            val isAdsEnabled = withContext(Dispatchers.IO) {
                RemoteConfigUtils.isAdsEnabled(this@goToTextRecAppWithImage)
            }
            if (isAdsEnabled) {
                TextRecAdsHasMap[TextRecAdType.Interstitial] = AdConfig.getTextRecInterstitialAdId()
                TextRecAdsHasMap[TextRecAdType.Banner] = AdConfig.getTextRecBannerAdId()
            }
            TextRecAdsHasMap[TextRecAdType.AppId] =
                "filemanager.files.fileexplorer.android.folder"
            TextRecAdsHasMap[TextRecAdType.AppProvider] = "com.example.new_file_manager.provider"
            TextRecAdsHasMap[TextRecAdType.IsPremium] = PremiumChecker.isPremium().toString()
            val intent = Intent(this@goToTextRecAppWithImage, TextRecHomeActivity::class.java)
            // The target receives a from_image flag and the image as a file Uri in the intent
            // data.
            intent.putExtra("from_image", true)
            intent.setData(Uri.fromFile(File(path)))
            this@goToTextRecAppWithImage.startActivity(intent)
        }
    }
}
