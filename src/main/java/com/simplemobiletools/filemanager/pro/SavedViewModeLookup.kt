/*
 * Returns the view mode saved for this context, passing allowTree through to the lookup helper.
 */
package com.simplemobiletools.filemanager.pro

import android.content.Context
import com.simplemobiletools.filemanager.pro.helpers.getSavedModeFor

class SavedViewModeLookup(private val ctx: Context, private val allowTree: Boolean) {
    fun run(): Int = ctx.getSavedModeFor(allowTree)
}
