/*
 * Detects and stores storage locations (internal storage, SD card, USB OTG volume) in one shared
 * preferences file, and wraps typed reads and writes to that file. It also binds native ads to
 * their layout views, moves, restores, deletes and shares vault files together with their database
 * rows, and shows a dialog. Every pref helper calls initPrefs first, so the shared prefs field is
 * opened once and reused. The detection methods run on the IO dispatcher and write their results
 * back through setStringPref and setBooleanPref. Other code then reads those results, such as
 * isSdCardPath reading "sd_card_path".
 */
package com.beldarex.hiderx

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.core.content.edit
import androidx.core.content.res.ResourcesCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView

import utils.FileManager
import utils.ViewUtils

import logging.Logger

import com.beldarex.hiderx.database.HiddenFiles
import com.beldarex.hiderx.database.HiddenFilesDatabase

import java.io.File
import java.util.Collections
import java.util.regex.Pattern

object HiderUtils {

    /**
     * Only the dialog is dismissed; the second argument is not read.
     */
    fun dismissDialog(dialog: AlertDialog?, dialogBinding: View) {
        dialog?.dismiss()
    }

    /**
     * Inflates dialog_layout into a fresh AlertDialog whose close button dismisses it, applies the
     * dialog_background drawable to the window, and shows it.
     */
    fun showDialog(context: Context) {
        val dialogView = LayoutInflater.from(context).inflate(
            R.layout.dialog_layout,
            null
        )
        val builder = AlertDialog.Builder(context).apply {
            setView(dialogView)
        }
        val dialog = builder.create()

        dialogView.findViewById<View>(R.id.btn_close)?.setOnClickListener {
            dismissDialog(
                dialog,
                it
            )
        }

        builder.setCancelable(true)
        dialog.window?.setBackgroundDrawable(
            ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.dialog_background,
                null
            )
        )

        dialog.show()
    }

    /**
     * Used two ways: getStorageVolumePaths adds them all as candidate volumes when it has no
     * better source, and detectSdCardPath's fallback skips paths whose lowercase form is in this
     * list.
     */
    val knownSdCardPaths = arrayListOf<String>(
        "/storage/sdcard1", "/storage/extsdcard",
        "/storage/sdcard0/external_sdcard", "/mnt/extsdcard",
        "/mnt/sdcard/external_sd", "/mnt/external_sd",
        "/mnt/media_rw/sdcard1", "/removable/microsd",
        "/mnt/emmc", "/storage/external_SD",
        "/storage/ext_sd", "/storage/removable/sdcard1",
        "/data/sdext", "/data/sdext2",
        "/data/sdext3", "/data/sdext4", "/sdcard1", "/sdcard2", "/storage/usbdisk0", "/storage/usbdisk1", "/storage/usbdisk2"
    )

    /**
     * detectSdCardPath already saves its result except when it returns /storage/sdcard1 early, so
     * the save here also covers that case. The old value is read before detection; if the key was
     * absent (null), any new value differs, so tree_uri is cleared on the first run too.
     */
    fun updateSDCardPath(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            val oldPath = getStringPref(context, "sd_card_path")
            setStringPref(context, "sd_card_path", detectSdCardPath(context))
            // A changed SD card invalidates the stored tree uri
            if (oldPath != getStringPref(context, "sd_card_path")) {
                setStringPref(context, "tree_uri", "")
            }
        }
    }

    /**
     * Runs at most until an OTG volume is recorded, because was_otg_handled is set only once a
     * path is found.
     */
    fun checkOTGPath(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            if (!getBooleanPref(context, "was_otg_handled")
                && hasPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, context)
                && isOtgConnected(context)
            ) {
                val otgRealPath = getStringPref(context, "otg_real_path")
                // The key must exist and hold an empty string; if the key is absent, getStringPref
                // gives null and nothing is detected.
                if (otgRealPath != null && otgRealPath.isEmpty()) {
                    // The OTG path is the first volume that is neither internal storage nor the SD card
                    val otgPath = getStorageVolumePaths(context).firstOrNull {
                        // Both sides are compared without trailing slashes, matching how the
                        // stored paths are saved. For example, with internal "/storage/emulated/0"
                        // and SD "/storage/1A2B-3C4D", a volume "/storage/5E6F-7A8B/" is chosen
                        // and saved as "/storage/5E6F-7A8B".
                        !(it.trimEnd('/') == getStringPref(context, "internal_storage_path")
                                || it.trimEnd('/') == getStringPref(context, "sd_card_path"))
                    }
                    if (otgPath != null) {
                        setBooleanPref(context, "was_otg_handled", true)
                        setStringPref(context, "otg_real_path", otgPath.trimEnd('/'))
                    }
                }
            }
        }
    }

    /**
     * Returns "" and logs the exception when the package lookup fails; versionName itself can be
     * null.
     */
    fun getVersionName(context: Context): String? {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.getInstance().log(e.toString())
            ""
        }
    }

    /**
     * A missing key gives false rather than the SharedPreferences default, as do the other typed
     * getters (0 for int and long).
     */
    fun getBooleanPref(ctx: Context, key: String?): Boolean {
        initPrefs(ctx)
        val contains = prefs?.contains(key)
        contains?.let {
            if (it) {
                return prefs?.getBoolean(key, false) ?: false
            }
        }
        return false
    }

    /**
     * Builds a multi-line report of the Build fields, the kernel version from os.version, and JVM
     * heap figures from getMemoryInfo, whose array is [free, total, used].
     */
    fun getDeviceInfo(): String {
        val model = Build.MODEL
        val device = Build.DEVICE
        val display = Build.DISPLAY
        val os = System.getProperty("os.version")
        val apiLevel = Build.VERSION.SDK
        val product = Build.PRODUCT
        val totalMemory = getMemoryInfo()?.get(1)
        val freeMemory = getMemoryInfo()?.get(0)
        val usedMemory = getMemoryInfo()?.get(2)

        return """
             Modal:-$model
             Device:-$device
             Display:-$display
             OS:-$os
             API Level:-$apiLevel
             product:-$product
             Total memory:-$totalMemory
             Free memory:-$freeMemory
             Used memory:-$usedMemory
             """.trimIndent()
    }

    fun getIntPref(ctx: Context, key: String?): Int {
        initPrefs(ctx)
        val contains = prefs?.contains(key)
        contains?.let {
            if (it) {
                return prefs?.getInt(key, 0) ?: 0
            }
        }
        return 0
    }

    /**
     * Prefers the usual primary emulated path when it exists on disk; otherwise it asks
     * Environment and trims any trailing slash so the result compares equal to the trimmed volume
     * paths.
     */
    fun getInternalStoragePath(): String {
        val androidDefaultPath = "/storage/emulated/0"
        return if (File(androidDefaultPath).exists()) {
            androidDefaultPath
        } else {
            Environment.getExternalStorageDirectory().absolutePath.trimEnd('/')
        }
    }

    fun getLongPref(ctx: Context, key: String?): Long {
        initPrefs(ctx)
        val contains = prefs?.contains(key)
        contains?.let {
            if (it) {
                return prefs?.getLong(key, 0) ?: 0
            }
        }
        return 0
    }

    /**
     * Determines the SD card path dynamically at runtime.
     *
     * Process:
     * 1. Gets all storage volume paths.
     * 2. Filters paths to exclude internal storage and the USB OTG partition.
     * 3. Matches valid SD cards using regex/pattern-based paths.
     * 4. Falls back to /storage/sdcard1 or the first available external path if no match is found.
     * 5. Finally looks for a UUID-like folder under /storage.
     *
     * Saves the chosen SD card path in preferences, unless /storage/sdcard1 was returned.
     *
     * @param context Context for SharedPreferences and system functions.
     * @return The determined SD card path, or an empty string if none was found.
     */
    fun detectSdCardPath(context: Context): String {
        // Get USB OTG's partition (excluded path)
        val usbPartition = getStringPrefOrDefault(context, "otg_partition", "")

        // Retrieve available storage volume paths
        val storageVolumePaths = getStorageVolumePaths(context)

        // Filter out internal storage and USB OTG partition
        val filteredPaths = storageVolumePaths.filter {
            // Drops internal storage (case-insensitive prefix on /storage/emulated/0) and any path
            // ending with the stored OTG partition. An empty partition means nothing is dropped by
            // that check.
            it != getInternalStoragePath() && !it.startsWith("/storage/emulated/0", true)
                    && (usbPartition?.isEmpty() == true || !it.endsWith(usbPartition ?: ""))
        }

        var detectedPath = ""

        // Regex pattern to detect standard SD card naming (e.g., /storage/XXXX-XXXX)
        val sdCardPattern = Pattern.compile("^/storage/[A-Za-z0-9]{4}-[A-Za-z0-9]{4}$")
        // Matches volume roots like "/storage/1A2B-3C4D" exactly: four letters or digits, a dash,
        // four more, and nothing after.
        val sdCard = filteredPaths.firstOrNull { sdCardPattern.matcher(it).matches() }

        if (sdCard != null) {
            detectedPath = sdCard
        } else {
            // Fallback: pick the first path that is not one of the known SD card paths
            val fallback = filteredPaths.firstOrNull {
                // The lookup lowercases the candidate path and compares it with the list entries
                // as written.
                !knownSdCardPaths.contains(it.lowercase())
            }
            detectedPath = fallback ?: ""
        }

        // If we couldn't find anything but a high-confidence /storage/sdcard1 exists, use that
        if (detectedPath.trimEnd('/').isEmpty()) {
            val legacySdCard = File("/storage/sdcard1")
            if (legacySdCard.exists()) {
                // Returns without saving to preferences.
                return legacySdCard.absolutePath
            } else {
                // Final fallback if nothing looks like a real SD card but we have external paths
                detectedPath = filteredPaths.firstOrNull() ?: ""
            }
        }

        // If still no path found, check /storage directory for UUID-like folder
        if (detectedPath.isEmpty()) {
            val uuidPattern = Pattern.compile("^[A-Za-z0-9]{4}-[A-Za-z0-9]{4}$")
            try {
                val storageDir = File("/storage")
                val files = storageDir.listFiles()
                if (files != null) {
                    for (file in files) {
                        // When several names match, the last one in listing order wins.
                        if (uuidPattern.matcher(file.name).matches()) {
                            detectedPath = "/storage/${file.name}"
                        }
                    }
                }
            } catch (ignored: Exception) {
                // Ignore
            }
        }

        // Save the path without a trailing '/'
        detectedPath = detectedPath.trimEnd('/')
        // Also called by updateSDCardPath, which compares this stored value with the one saved
        // before.
        setStringPref(context, "sd_card_path", detectedPath)

        return detectedPath
    }

    /**
     * Unlike getStringPrefOrDefault, a missing key gives null, which lets callers tell "never set"
     * from a stored empty string.
     */
    fun getStringPref(ctx: Context, key: String?): String? {
        initPrefs(ctx)
        return if (prefs?.contains(key) == true) {
            prefs?.getString(key, "")
        } else {
            null
        }
    }

    fun getStringPrefOrDefault(
        ctx: Context,
        key: String?,
        defaultValue: String?
    ): String? {
        initPrefs(ctx)
        return if (prefs?.contains(key) == true) {
            prefs?.getString(key, "") // Return stored value if it exists
        } else {
            defaultValue // Use the default value if the key does not exist
        }
    }

    /**
     * Builds a set of volume root paths from environment variables or per-volume app directories.
     * The HashSet drops duplicates, but iteration order is not defined, so callers that take
     * firstOrNull depend on that order.
     */
    fun getStorageVolumePaths(context: Context?): Array<String> {
        val paths = HashSet<String>()
        val rawExternalStorage = System.getenv("EXTERNAL_STORAGE")
        val rawSecondaryStorage = System.getenv("SECONDARY_STORAGE")
        val rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET")
        if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
            if (supportsExternalFilesDirs()) {
                // Each volume's app-specific dir lies under the volume root, e.g.
                // "/storage/1A2B-3C4D/Android/data/com.beldarex.hiderx/files" is cut to
                // "/storage/1A2B-3C4D/", and the final map trims it to "/storage/1A2B-3C4D".
                context?.getExternalFilesDirs(null)?.filterNotNull()?.let { dirs ->
                    val dirPaths = dirs.map { it.absolutePath }
                    for (path in dirPaths) {
                        // Strip the app specific part to get the volume root
                        paths.add(path.substring(0, path.indexOf("Android/data")))
                    }
                }
            } else if (TextUtils.isEmpty(rawExternalStorage)) {
                paths.addAll(knownSdCardPaths)
            } else {
                paths.add(rawExternalStorage!!)
            }
        } else {
            // Example: "/storage/emulated/0" splits with last folder "0", which parses as a
            // number, so the target plus "/0" is added; a non-numeric last folder adds the target
            // alone.
            val path = Environment.getExternalStorageDirectory().absolutePath
            val folders = Pattern.compile("/").split(path)
            var lastFolder = folders[folders.size - 1]
            // The last folder is the user id on multi-user devices
            try {
                Integer.valueOf(lastFolder)
            } catch (e: NumberFormatException) {
                lastFolder = ""
            }
            if (TextUtils.isEmpty(lastFolder)) {
                paths.add(rawEmulatedStorageTarget!!)
            } else {
                paths.add(rawEmulatedStorageTarget + File.separator + lastFolder)
            }
        }
        if (!TextUtils.isEmpty(rawSecondaryStorage)) {
            // SECONDARY_STORAGE may list several roots joined by File.pathSeparator; trailing
            // empty entries are dropped.
            val rawSecondaryStorages = rawSecondaryStorage!!.split(File.pathSeparator.toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
            Collections.addAll(paths, *rawSecondaryStorages)
        }
        return paths.map { it.trimEnd('/') }.toTypedArray()
    }

    /**
     * Reports the app's JVM heap, not device RAM, as [free, total, used]; used is -1 if reading
     * the runtime fails, with free and total left at whatever was read before the failure.
     */
    fun getMemoryInfo(): LongArray? {
        var totalMemory = 0L
        var freeMemory = 0L
        var usedMemory: Long
        try {
            val runtime = Runtime.getRuntime()
            freeMemory = runtime.freeMemory()
            totalMemory = runtime.totalMemory()
            usedMemory = totalMemory - freeMemory
        } catch (e: Exception) {
            e.printStackTrace()
            usedMemory = -1L
        }
        return longArrayOf(freeMemory, totalMemory, usedMemory)
    }

    /**
     * A device counts as storage when its first interface has the mass-storage class; any
     * exception, including a device with no interfaces, gives false.
     */
    fun isOtgConnected(context: Context): Boolean {
        return try {
            val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
            usbManager.deviceList.any {
                it.value.getInterface(0).interfaceClass == UsbConstants.USB_CLASS_MASS_STORAGE
            }
        } catch (e: Exception) {
            false
        }
    }

    fun hasPermission(permission: String?, context: Context): Boolean {
        return if (permission == null) {
            false
        } else {
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * The first context passed opens the file; later calls reuse that instance.
     */
    fun initPrefs(ctx: Context) {
        if (prefs == null) {
            prefs = ctx.getSharedPreferences(
                PREFS_FILE_NAME,
                Context.MODE_PRIVATE
            )
        }
    }

    fun supportsExternalFilesDirs(): Boolean {
        return true
    }

    /**
     * A prefix test against the saved SD card path; an empty or absent saved path, or a null
     * context, gives false.
     */
    fun isSdCardPath(path: String, context: Context?): Boolean {
        val sdCardPath = context?.let { getStringPrefOrDefault(it, "sd_card_path", "") }
        return !sdCardPath.isNullOrEmpty() && path.startsWith(sdCardPath)
    }

    /**
     * Binds only headline, AdChoices, call-to-action and icon views, and fills the headline and
     * call-to-action text. runCatching swallows any failure, such as a missing view id, so a
     * broken layout leaves the ad unbound without crashing.
     */
    fun populateNativeAdMinimal(
        ad: NativeAd?,
        adView: NativeAdView
    ) {
        runCatching {

            val mediaView = adView.findViewById<com.google.android.libraries.ads.mobile.sdk.nativead.MediaView>(R.id.ad_media)
            val headline = adView.findViewById<TextView>(R.id.ad_headline)
            adView.headlineView = headline
            val adChoices = adView.findViewById<AdChoicesView>(R.id.ad_choices)
            if (adChoices != null) {
                adView.adChoicesView = adChoices
            }


            adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
            adView.iconView = adView.findViewById(R.id.ad_icon)


            headline?.text = ad?.headline

            // INVISIBLE keeps the button's space in the layout so the ad's size does not shift.
            if (ad?.callToAction == null) {
                adView.callToActionView?.visibility = View.INVISIBLE
            } else {
                adView.callToActionView?.visibility = View.VISIBLE
                (adView.callToActionView as? TextView)?.text = ad?.callToAction
            }

            // Registration comes after all asset views are assigned and filled, and is skipped
            // when the ad is null.
            ad?.let { adView.registerNativeAd(it, mediaView) }
        }
    }


    /**
     * Like populateNativeAdMinimal, but also binds body and icon and makes the whole ad view
     * visible at the end.
     */
    fun populateNativeAdFull(
        ad: NativeAd?,
        adView: NativeAdView
    ) {
        runCatching {

            val mediaView = adView.findViewById<com.google.android.libraries.ads.mobile.sdk.nativead.MediaView>(R.id.ad_media)
            val headline = adView.findViewById<TextView>(R.id.ad_headline)
            adView.headlineView = headline
            val adChoices = adView.findViewById<AdChoicesView>(R.id.ad_choices)
            if (adChoices != null) {
                adView.adChoicesView = adChoices
            }

            adView.bodyView = adView.findViewById<TextView>(R.id.ad_body)

            adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
            adView.iconView = adView.findViewById(R.id.ad_icon)


            headline?.text = ad?.headline

            if (ad?.body == null) {
                adView.bodyView?.visibility = View.INVISIBLE
            } else {
                adView.bodyView?.visibility = View.VISIBLE
                (adView.bodyView as? TextView)?.text = ad?.body
            }

            if (ad?.callToAction == null) {
                adView.callToActionView?.visibility = View.INVISIBLE
            } else {
                adView.callToActionView?.visibility = View.VISIBLE
                (adView.callToActionView as? TextView)?.text = ad?.callToAction
            }

            if (ad?.icon == null) {
                // GONE, unlike the INVISIBLE used for body and call-to-action, removes the icon's
                // space entirely.
                adView.iconView?.visibility = View.GONE
            } else {
                (adView.iconView as? ImageView)?.apply {
                    setImageDrawable(ad?.icon?.drawable)
                }
                adView.iconView?.visibility = View.VISIBLE
            }

            ad?.let { adView.registerNativeAd(it, mediaView) }

            ViewUtils.setVisible(adView , true)
        }
    }

    /**
     * Launches an email client with pre-filled recipient, subject, and body.
     *
     * @param context The context used to start the email intent.
     * @param subject The subject line of the email.
     * @param email The email address of the recipient.
     * @param body The body text of the email.
     */
    fun sendEmail(context: Context, subject: String?, email: String, body: String?) {
        // The mailto scheme with ACTION_SENDTO limits the chooser to apps that handle email; the
        // recipient goes in EXTRA_EMAIL as an array.
        val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.Builder().scheme("mailto").build()
            putExtra(Intent.EXTRA_EMAIL, arrayOf<String>(email))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, body)
        }
        context.startActivity(Intent.createChooser(emailIntent, "Send email..."))
    }

    /**
     * The edit extension applies asynchronously by default, so a read right after sees the new
     * value in memory before it reaches disk; the same holds for every setter below.
     */
    fun setBooleanPref(ctx: Context, key: String?, value: Boolean) {
        initPrefs(ctx)
        prefs?.edit { putBoolean(key, value) }
    }

    fun setIntPref(ctx: Context, key: String?, value: Int) {
        initPrefs(ctx)
        prefs?.edit { putInt(key, value) }
    }

    fun setLongPref(ctx: Context, key: String?, value: Long) {
        initPrefs(ctx)
        prefs?.edit { putLong(key, value) }
    }

    fun setStringPref(ctx: Context, key: String?, value: String?) {
        initPrefs(ctx)
        prefs?.edit { putString(key, value) }
    }

    /**
     * Asks the media scanner to index the file so other apps see restored media.
     */
    private fun scan(context: Context, f: File) =
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)))

    /** Takes [file] out of the vault to its first path (else its type's folder); a move drops its row. */
    fun unhideFile(context: Context, file: HiddenFiles, moveFiles: Boolean): Boolean {
        // The destination is the path recorded in the dao when there is one. Otherwise the file
        // goes into the folder FileManager picks for the decoded name. Copying leaves the vault
        // file and its row in place, while a successful move deletes the row.
        val dao = HiddenFilesDatabase.getDatabase(context).dao
        val from = File(file.path)
        val orig = dao.originalPath(file.path)
        val name = FileManager.getDecodedName(from.name, 17)
        val to = if (orig.isNullOrEmpty()) File(FileManager.getDestinationFolder(name), name) else File(orig)
        val ok = if (moveFiles) FileManager.moveFile(from, to) else FileManager.copyFile(from, to)
        if (ok) {
            if (moveFiles) dao.delete(file.path)
            scan(context, to)
        }
        return ok
    }

    /** Moves [file] into the vault folder [folderPath]; its row follows it. */
    fun moveToFolder(context: Context, file: HiddenFiles, folderPath: String): Boolean {
        val from = File(file.path)
        val to = File(folderPath, from.name)
        // Moving onto the same path, or a failed move, returns false before the database is
        // touched.
        if (from.path == to.path || !FileManager.moveFile(from, to)) return false
        val dao = HiddenFilesDatabase.getDatabase(context).dao
        // The row under the old path is removed and a copy of the entity is inserted with its name
        // set to the new path.
        dao.delete(from.path)
        dao.insert(file.copy(name = to.path))
        return true
    }

    /** Deletes [file] from the vault and its row. */
    fun deleteFile(context: Context, file: HiddenFiles): Boolean {
        val f = File(file.path)
        // A file already gone counts as deleted, so its row is still removed.
        val ok = !f.exists() || f.delete()
        if (ok) HiddenFilesDatabase.getDatabase(context).dao.delete(file.path)
        return ok
    }

    /** A copy of [file] under its first name in the cache, for sharing; null if it failed. */
    fun copyForSharing(context: Context, file: HiddenFiles): String? {
        val from = File(file.path)
        // The copy gets the decoded name in the app cache dir so the receiving app sees a readable
        // file name.
        val to = File(context.cacheDir, FileManager.getDecodedName(from.name, 17))
        return if (FileManager.copyFile(from, to)) to.path else null
    }

    /** Shares [paths] (request 123, so the caller can delete the copies after). */
    fun shareFiles(fragment: Fragment, paths: ArrayList<String>) {
        if (paths.isEmpty()) return
        val ctx = fragment.requireContext()
        // The authority is the package name plus ".provider", which must match the FileProvider
        // declared for the app.
        val uris = ArrayList(paths.map { FileProvider.getUriForFile(ctx, ctx.packageName + ".provider", File(it)) })
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            type = "*/*"
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            // Receivers get read access to the content URIs only through this flag.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        fragment.startActivityForResult(Intent.createChooser(intent, null), 123)
    }

    /** The theme's color attribute [name] (e.g. "primaryColor"); colorPrimary where the theme lacks it. */
    fun getThemeColor(context: Context, name: String): Int {
        // getIdentifier returns 0 for an unknown attribute name, which falls back to the platform
        // colorPrimary.
        val attr = context.resources.getIdentifier(name, "attr", context.packageName)
            .takeIf { it != 0 } ?: android.R.attr.colorPrimary
        val tv = android.util.TypedValue()
        if (!context.theme.resolveAttribute(attr, tv, true)) context.theme.resolveAttribute(android.R.attr.colorPrimary, tv, true)
        // A color resource reference is loaded by id; an inline color value is returned from data
        // as it stands.
        return if (tv.resourceId != 0) ContextCompat.getColor(context, tv.resourceId) else tv.data
    }

    /**
     * Shared by every pref getter and setter; null until initPrefs first runs.
     */
    var prefs: SharedPreferences? = null
    private const val PREFS_FILE_NAME = "com.beldarex.hiderx"
}
