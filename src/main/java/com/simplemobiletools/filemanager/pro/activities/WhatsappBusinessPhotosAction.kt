/*
 * Opens the path from bottomSheetPathLookup, which runs on the main dispatcher, as a status
 * category, then dismisses the status saver dialog.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.R
import com.example.resources.runOnMainDispatcher
import categories.StatusCategory

class WhatsappBusinessPhotosAction(private val activity: FileManagerMainActivity) {
    suspend fun run() {
        val path = runOnMainDispatcher { bottomSheetPathLookup() }
        // Unlike the other actions, an empty path is not skipped here.
        activity.onCategoryClick(
            14,
            path,
            false,
            StatusCategory(),
            902, activity.getString(R.string.h1)
        )
        activity.dialogStatusSaver?.dismiss()
    }
}
