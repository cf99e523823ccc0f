/*
 * Looks up the download path through ThemeUtils and launches VideoDownloaderStatusAction on the
 * main dispatcher. The action gets that path together with the status values given at
 * construction.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.ThemeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoDownloaderStatusLoader(
    private val activity: FileManagerMainActivity,
    private val videoDownloaderStatusType: Int,
    private val videoDownloaderStatusTypeDetailed: String?,
) {
    suspend fun run() {
        val tempPath = ThemeUtils.getDownloadPath(activity)
        // run returns once the launch is queued, not when the action completes.
        val mainScope = CoroutineScope(Dispatchers.Main)
        mainScope.launch {
            VideoDownloaderStatusAction(activity, tempPath, videoDownloaderStatusType, videoDownloaderStatusTypeDetailed).run()
        }
    }
}
