package com.simplemobiletools.filemanager.pro.helpers

import android.content.Context
import android.os.Environment

/** The file manager's settings, kept in SharedPreferences. Sort codes: 1 newest, 2 oldest, 3 name A-Z, 4 Z-A, 5 largest, 6 smallest. */
class Config(context: Context) {
    private val prefs = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE)

    companion object {
        fun newInstance(context: Context) = Config(context)
    }

    var showHidden: Boolean
        get() = prefs.getBoolean("show_hidden", false)
        set(v) = prefs.edit().putBoolean("show_hidden", v).apply()

    // Set for a while (e.g. when opening a hidden path), never saved across starts.
    var temporarilyShowHidden: Boolean
        get() = prefs.getBoolean("temporarily_show_hidden", false)
        set(v) = prefs.edit().putBoolean("temporarily_show_hidden", v).apply()

    val shouldShowHidden get() = showHidden || temporarilyShowHidden

    var sorting: Int
        get() = prefs.getInt("sort_order", 1)
        set(v) = prefs.edit().putInt("sort_order", v).apply()

    fun getFolderSorting(path: String) = prefs.getInt("sort_folder_" + path.lowercase(), sorting)

    /** A null or empty path sets the sort of every folder that has none of its own. */
    fun saveCustomSorting(path: String?, value: Int) {
        if (path.isNullOrEmpty()) sorting = value else prefs.edit().putInt("sort_folder_" + path.lowercase(), value).apply()
    }

    var internalStoragePath: String
        get() = prefs.getString("internal_storage_path", null) ?: Environment.getExternalStorageDirectory().absolutePath.trimEnd('/')
        set(v) = prefs.edit().putString("internal_storage_path", v).apply()

    var sdCardPath: String
        get() = prefs.getString("sd_card_path_2", "")!!
        set(v) = prefs.edit().putString("sd_card_path_2", v).apply()

    var OTGPath: String
        get() = prefs.getString("otg_real_path", "")!!
        set(v) = prefs.edit().putString("otg_real_path", v).apply()

    var wasOTGHandled: Boolean
        get() = prefs.getBoolean("was_otg_handled", false)
        set(v) = prefs.edit().putBoolean("was_otg_handled", v).apply()

    var isRootAvailable: Boolean
        get() = prefs.getBoolean("is_root_available", false)
        set(v) = prefs.edit().putBoolean("is_root_available", v).apply()

    var enableRootAccess: Boolean
        get() = prefs.getBoolean("enable_root_access", false)
        set(v) = prefs.edit().putBoolean("enable_root_access", v).apply()

    var homeFolder: String
        get() = prefs.getString("home_folder", "")!!.ifEmpty { internalStoragePath }
        set(v) = prefs.edit().putString("home_folder", v).apply()

    var lastLoadedOpenAd: Long
        get() = prefs.getLong("last_loaded_open_ad", 0L)
        set(v) = prefs.edit().putLong("last_loaded_open_ad", v).apply()
}
