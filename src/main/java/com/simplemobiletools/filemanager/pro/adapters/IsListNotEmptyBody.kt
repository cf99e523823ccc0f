/*
 * Calls back with true only if the selection, read on the main dispatcher, is non-empty; never
 * with false.
 */
package com.simplemobiletools.filemanager.pro.adapters

import com.example.resources.runOnMainDispatcher

suspend fun ItemsListAdapter.isListNotEmptyBody(callback: ((Boolean) -> Unit)?) {
    val items = runOnMainDispatcher {
        getSelectedFileDirItems()
    }
    if (items.size > 0) {
        callback?.invoke(true)
    }
}
