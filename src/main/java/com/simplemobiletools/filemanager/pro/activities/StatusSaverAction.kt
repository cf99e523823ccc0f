/*
 * Opens the status-saver photo category at a path resolved through runOnMainDispatcher, then
 * closes the status-saver dialog.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.R
import com.example.resources.getStatusSaverPath
import com.example.resources.runOnMainDispatcher

import categories.PhotoCategory

class StatusSaverAction(private val activity: FileManagerMainActivity) {
    suspend fun run() {
        val path = runOnMainDispatcher {
            getStatusSaverPath()
        }
        activity.onCategoryClick(14, path, false, PhotoCategory(), 901, activity.getString(R.string.status_saver))
        // Does nothing when dialogStatusSaver is null.
        activity.dialogStatusSaver?.dismiss()
    }
}
