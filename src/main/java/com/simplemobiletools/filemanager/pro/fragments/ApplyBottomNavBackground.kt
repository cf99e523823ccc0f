package com.simplemobiletools.filemanager.pro.fragments

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import app.data.BottomNavColors
import com.example.resources.PreferenceStore
import com.simplemobiletools.commons.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ItemsFragment.applyBottomNavBackground(colorsTheme: BottomNavColors?, radii: FloatArray) {
    // The night-mode flag is read off the main thread and defaults to false when unset.
    val isDark = withContext(Dispatchers.Default) { PreferenceStore.getBoolean(context, "NIGHT_MODE", false) }
    // Themed colour if the bottom navigation theme is enabled, otherwise the default theme colour
    val myColor: Int = if (colorsTheme?.enable_btnv_bg == true) {
        if (isDark) {
            // parseColor throws on a malformed colour string and nothing here catches it.
            Color.parseColor(colorsTheme.dark_theme)
        } else {
            Color.parseColor(colorsTheme.light_theme)
        }

    } else {
        themeColor(R.attr.l)
    }


    // Create a GradientDrawable and set its shape and background color
    val shape = GradientDrawable().apply {
        // GradientDrawable expects eight values here, an x/y pair for each corner.
        cornerRadii = radii
        setColor((myColor))
    }

    // Apply this GradientDrawable as the background of the BottomNavigationView
    binding.btmNavFm.background = shape
}
