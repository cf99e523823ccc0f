/*
 * Runs the shortcut-adding work for the given folder paths on the IO dispatcher and suspends until
 * it finishes.
 */
package com.simplemobiletools.filemanager.pro

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun onAddShortcutClickedLaunch(folderPaths: ArrayList<String>, activity: AddShortcutActivity) = withContext(Dispatchers.IO) {
    onAddShortcutClickedWork(folderPaths, activity)
}
