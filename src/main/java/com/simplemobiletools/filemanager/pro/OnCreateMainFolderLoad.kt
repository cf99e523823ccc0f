package com.simplemobiletools.filemanager.pro

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Lists are built on the caller's dispatcher; only binding switches to Main.
 */
suspend fun onCreateMainFolderLoad(activity: AddShortcutActivity) {
    activity.createFolderListSecond()
    withContext(Dispatchers.Main) {
        onCreateSecondFolders(activity)
    }

    activity.createToolsList()
    withContext(Dispatchers.Main) {
        onCreateToolsList(activity)
    }
}
