/*
 * Opens the temp path as a status category in the main activity and then dismisses the status
 * saver dialog. It does nothing when the path is empty.
 */
package com.simplemobiletools.filemanager.pro.activities

import android.text.TextUtils
import categories.StatusCategory
import com.example.resources.R

class TempPathCategoryAction(
    private val activity: FileManagerMainActivity,
    private val tempPath: String,
) {
    suspend fun run() {
        if (!TextUtils.isEmpty(tempPath)) {
            activity.onCategoryClick(
                14,
                tempPath,
                true,
                StatusCategory(), 902, activity.getString(R.string.Q0)
            )
            activity.dialogStatusSaver?.dismiss()
        }
    }
}
