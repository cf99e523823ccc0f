package com.example.resources

import android.app.Activity
import android.graphics.Color
import android.view.View

/** Colours the status and navigation bars ([color], white when null) with dark icons. */
fun setupSystemBars(activity: Activity, color: Int?) {
    val c = color ?: Color.WHITE
    activity.window.statusBarColor = c
    activity.window.navigationBarColor = c
    activity.window.decorView.systemUiVisibility =
        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
}
