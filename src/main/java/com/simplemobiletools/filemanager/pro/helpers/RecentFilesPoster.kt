/*
 * Assigns the possibly null recent files result to recent_files; RecentFilesFetcher calls this on
 * the main dispatcher.
 */
package com.simplemobiletools.filemanager.pro.helpers

import com.simplemobiletools.filemanager.pro.RecentUpdatedFiles

class RecentFilesPoster(private val model: DataViewModel, private val files: RecentUpdatedFiles?) {
    fun post() {
        model.recent_files.value = files
    }
}
