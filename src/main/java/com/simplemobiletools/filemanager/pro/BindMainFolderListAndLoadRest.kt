/*
 * Binds the main folder list at once, then loads the other lists off the main thread.
 */
package com.simplemobiletools.filemanager.pro

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun bindMainFolderListAndLoadRest(activity: AddShortcutActivity) {
    activity.mainAdapter = AdapterForShortcutFolders({
        activity.fixedFolderClick(it)
    }, activity, activity.folderItems, activity, activity)
    activity.binding.folderListOne.adapter = activity.mainAdapter

    // Returns only once the second list and tools are loaded and bound.
    withContext(Dispatchers.IO) {
        loadSecondFoldersAndTools(activity)
    }
}
