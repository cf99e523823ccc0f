package com.simplemobiletools.filemanager.pro

import android.content.Context
import android.content.SharedPreferences

internal fun SplashScreen.sharedPreferences(): SharedPreferences {
    // File name comes from getSharedPrefFile(); MODE_PRIVATE keeps it app-only.
    return getSharedPreferences(getSharedPrefFile(), Context.MODE_PRIVATE)
}
