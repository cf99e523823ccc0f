/*
 * Loads the temp path and passes it to TempPathCategoryAction on the main dispatcher.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.ThemeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TempPathLoader(private val activity: FileManagerMainActivity) {
    suspend fun run() {
        val tempPath = ThemeUtils.getTempPath(activity)
        // Each call creates a new scope, so run returns before the launched action finishes.
        val mainScope = CoroutineScope(Dispatchers.Main)
        mainScope.launch {
            TempPathCategoryAction(activity, tempPath).run()
        }
    }
}
