/*
 * Opens a non-empty path as a status category, passing the status type and nullable detailed label
 * straight to onCategoryClick. An empty path is skipped.
 */
package com.simplemobiletools.filemanager.pro.activities

import android.text.TextUtils
import categories.StatusCategory

class VideoDownloaderStatusAction(
    private val activity: FileManagerMainActivity,
    private val tempPath: String,
    private val videoDownloaderStatusType: Int,
    private val videoDownloaderStatusTypeDetailed: String?,
) {
    suspend fun run() {
        if (!TextUtils.isEmpty(tempPath)) {
            // Unlike the temp-path action, this does not dismiss dialogStatusSaver.
            activity.onCategoryClick(
                14,
                tempPath,
                true,
                StatusCategory(),
                videoDownloaderStatusType, videoDownloaderStatusTypeDetailed
            )

        }
    }
}
