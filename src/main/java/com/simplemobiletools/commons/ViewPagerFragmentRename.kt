package com.simplemobiletools.commons

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun renameFile(fragment: ViewPagerFragment, newName: String): Unit {
    // Runs on Main because applyRename shows UI and updates the fragment.
    withContext(Dispatchers.Main) {
        applyRename(fragment, newName)
    }
}
