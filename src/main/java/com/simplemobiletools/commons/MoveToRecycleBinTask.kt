package com.simplemobiletools.commons

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun moveToRecycleBinTask(fragment: ViewPagerFragment) {
    // A null path skips the trash entry.
    getFilePathOf(fragment)?.let { path ->
        addToTrashFor(fragment, path)
    }
    // The main-thread step runs even when no path was found.
    withContext(Dispatchers.Main) { moveToRecycleBinInner(fragment) }
}
