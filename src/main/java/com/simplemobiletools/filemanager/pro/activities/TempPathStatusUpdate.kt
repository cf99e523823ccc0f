/*
 * Saves the download path into the shared tempPath reference, then runs
 * VideoDownloaderDetailAction with it and both status values on the main dispatcher.
 */
package com.simplemobiletools.filemanager.pro.activities

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.example.resources.ThemeUtils
import kotlin.jvm.internal.Ref

suspend fun tempPathStatusUpdate(
    tempPath: Ref.ObjectRef<String>,
    activity: FileManagerMainActivity, videoDownloaderStatusType: Int,
    videoDownloaderStatusTypeDetailed: String
) {
    tempPath.element = ThemeUtils.getDownloadPath(activity)
    // Launched in a new, unjoined scope, so this returns without waiting for it.
    CoroutineScope(Dispatchers.Main).launch {
        VideoDownloaderDetailAction(activity, tempPath.element, videoDownloaderStatusType, videoDownloaderStatusTypeDetailed).run()
    }
}
