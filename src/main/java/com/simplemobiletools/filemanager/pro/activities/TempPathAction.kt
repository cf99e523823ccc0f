/*
 * Writes ThemeUtils.getTempPath's result into the shared Ref, so the caller can read it, then
 * launches a main-dispatcher coroutine. That coroutine opens the path as a StatusCategory and
 * closes the status-saver dialog. run returns before that coroutine runs.
 */
package com.simplemobiletools.filemanager.pro.activities

import android.text.TextUtils

import com.example.resources.R
import com.example.resources.ThemeUtils

import categories.StatusCategory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

class TempPathAction(private val tempPath : Ref.ObjectRef<String>, private val activity: FileManagerMainActivity) {
    fun run() {
        tempPath.element = ThemeUtils.getTempPath(activity)
        // Opens the category on the main thread once the path is known
        CoroutineScope(Dispatchers.Main).launch {
            // An empty or null path skips both opening the category and dismissing the dialog.
            if (!TextUtils.isEmpty(tempPath.element)) {
                activity.onCategoryClick(
                    14,
                    tempPath.element,
                    true,
                    StatusCategory(),
                    901,
                    activity.getString(R.string.temp_status)
                )
                activity.dialogStatusSaver?.dismiss()
            }

        }
    }
}
