package com.example.resources

import android.content.Context
import com.google.api.services.drive.Drive

/**
 * The signed-in Drive client, shared by the Drive screens and the image viewer. Its REST root URL
 * is a setting (prefs "drive_prefs", key "drive_root_url"; default Google's), so a local server
 * can stand in for Drive.
 */
object GoogleDriveObject {
    const val PREFS = "drive_prefs"
    const val KEY_ROOT_URL = "drive_root_url"

    @JvmStatic
    var driveService: Drive? = null

    @JvmStatic
    fun getDrive(): Drive? = driveService

    @JvmStatic
    fun rootUrl(context: Context): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ROOT_URL, null)
            ?.takeIf { it.isNotBlank() }?.let { if (it.endsWith("/")) it else "$it/" } ?: Drive.DEFAULT_ROOT_URL
}
