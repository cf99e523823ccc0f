/*
 * Opens a non-empty path as a status category, passing the caller's status type and nullable
 * detailed label through unchanged. An empty path does nothing.
 */
package com.simplemobiletools.filemanager.pro.activities

import android.text.TextUtils
import categories.StatusCategory

class VideoDownloaderDetailAction(
    private val activity: FileManagerMainActivity,
    private val tempPath: String,
    private val videoDownloaderStatusType: Int,
    private val videoDownloaderStatusTypeDetailed: String?,
) {
    suspend fun run() {
        if (!TextUtils.isEmpty(tempPath)) {
            // Unlike TempPathCategoryAction, this leaves dialogStatusSaver open.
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
