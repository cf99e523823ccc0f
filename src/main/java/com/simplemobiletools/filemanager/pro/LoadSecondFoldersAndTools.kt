/*
 * Builds the second folder list and then the tools list on the caller's dispatcher, switching to
 * Main to bind each.
 */
package com.simplemobiletools.filemanager.pro

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadSecondFoldersAndTools(activity: AddShortcutActivity) {
    activity.createFolderListSecond()
    withContext(Dispatchers.Main) {
        bindSecondFolderList(activity)
    }

    activity.createToolsList()
    withContext(Dispatchers.Main) {
        bindToolsList(activity)
    }
}
