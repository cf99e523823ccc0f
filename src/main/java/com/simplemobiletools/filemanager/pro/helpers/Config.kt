/*
 * Keeps the file manager's settings as typed properties over one private SharedPreferences file.
 * Each getter reads the stored value with a default and each setter writes with apply(), so writes
 * are asynchronous and nothing is cached in this object. Some defaults chain: homeFolder falls
 * back to internalStoragePath, which falls back to the external storage directory. Folder sorting
 * reads a per-path key first and falls back to the general "sorting" value, and then to 1.
 */
package com.simplemobiletools.filemanager.pro.helpers

import android.content.Context
import android.os.Environment
import java.util.Locale

/** The file manager's settings, kept in one SharedPreferences file. */
class Config(context: Context) {
    private val prefs = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE)

    var showHidden: Boolean
        get() = prefs.getBoolean("show_hidden", false)
        set(v) = prefs.edit().putBoolean("show_hidden", v).apply()
    /** Shown for this visit only; cleared when the main screen starts. */
    var temporarilyShowHidden: Boolean
        get() = prefs.getBoolean("temporarily_show_hidden", false)
        set(v) = prefs.edit().putBoolean("temporarily_show_hidden", v).apply()
    /**
     * True when either the lasting flag or the one-visit flag is set; reading it changes neither
     * flag.
     */
    val shouldShowHidden get() = showHidden || temporarilyShowHidden

    var isRootAvailable: Boolean
        get() = prefs.getBoolean("is_root_available", false)
        set(v) = prefs.edit().putBoolean("is_root_available", v).apply()
    var enableRootAccess: Boolean
        get() = prefs.getBoolean("enable_root_access", false)
        set(v) = prefs.edit().putBoolean("enable_root_access", v).apply()
    var wasOTGHandled: Boolean
        get() = prefs.getBoolean("was_otg_handled", false)
        set(v) = prefs.edit().putBoolean("was_otg_handled", v).apply()

    /**
     * The fallback is computed on every read, not saved, so it follows the device until a path is
     * set; trimEnd turns "/storage/emulated/0/" into "/storage/emulated/0".
     */
    var internalStoragePath: String
        get() = prefs.getString("internal_storage_path", null) ?: Environment.getExternalStorageDirectory().absolutePath.trimEnd('/')
        set(v) = prefs.edit().putString("internal_storage_path", v).apply()
    /**
     * Reads as an empty string when nothing was saved; the same holds for OTGPath.
     */
    var sdCardPath: String
        get() = prefs.getString("sd_card_path", "")!!
        set(v) = prefs.edit().putString("sd_card_path", v).apply()
    var OTGPath: String
        get() = prefs.getString("otg_path", "")!!
        set(v) = prefs.edit().putString("otg_path", v).apply()
    /**
     * Follows internalStoragePath, including its fallback, until a home folder is saved.
     */
    var homeFolder: String
        get() = prefs.getString("home_folder", null) ?: internalStoragePath
        set(v) = prefs.edit().putString("home_folder", v).apply()

    /** Epoch millis of the last app-open ad load. */
    var lastLoadedOpenAd: Long
        get() = prefs.getLong("last_loaded_open_ad", 0L)
        set(v) = prefs.edit().putLong("last_loaded_open_ad", v).apply()

    /** The sorting saved for [path], else the general one. */
    fun getFolderSorting(path: String?) = prefs.getInt(sortKey(path), prefs.getInt("sorting", 1))

    /** Saves [value] for [path]; a null or empty path sets the general sorting. */
    fun saveCustomSorting(path: String?, value: Int) = prefs.edit().putInt(sortKey(path), value).apply()

    /**
     * Paths are lowercased with Locale.ROOT, so "/Storage/DCIM" and "/storage/dcim" share one
     * sorting value.
     */
    private fun sortKey(path: String?) = if (path.isNullOrEmpty()) "sorting" else "sort_folder_" + path.lowercase(Locale.ROOT)

    companion object {
        // Builds a new wrapper on each call, but every wrapper reads and writes the same "Prefs"
        // file.
        @JvmStatic fun newInstance(context: Context) = Config(context)
    }
}
