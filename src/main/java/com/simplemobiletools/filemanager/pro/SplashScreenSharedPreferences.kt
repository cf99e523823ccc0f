package com.simplemobiletools.filemanager.pro

import android.content.Context
import android.content.SharedPreferences

internal fun SplashScreen.sharedPreferences(): SharedPreferences {
    // File name comes from sharedPrefFile; MODE_PRIVATE keeps it app-only.
    return getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
}
