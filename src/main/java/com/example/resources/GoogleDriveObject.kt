package com.example.resources

import android.content.Context
import com.google.api.services.drive.Drive

/**
 * The Drive client of the signed-in account, set after sign-in. Its REST root URL is a setting
 * (prefs "drive_prefs", key "drive_root_url"; default Google's), so a local server can stand in.
 */
object GoogleDriveObject {
    const val PREFS = "drive_prefs"
    const val KEY_ROOT_URL = "drive_root_url"

    @Volatile var driveService: Drive? = null
    fun getDrive(): Drive? = driveService

    @JvmStatic
    fun rootUrl(context: Context): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ROOT_URL, null)
            ?.takeIf { it.isNotBlank() }?.let { if (it.endsWith("/")) it else "$it/" } ?: Drive.DEFAULT_ROOT_URL
}
