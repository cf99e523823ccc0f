/*
 * Makes a view either active, or dimmed and unclickable, as a bottom action.
 */
package com.simplemobiletools.filemanager.pro.extensions

import android.view.View

fun View.setBottomActionEnabled(enabled: Boolean) {
    isClickable = enabled
    isEnabled = enabled
    alpha = if (enabled) 1f else DISABLED_ACTION_ALPHA
}

private const val DISABLED_ACTION_ALPHA = 0.35f
