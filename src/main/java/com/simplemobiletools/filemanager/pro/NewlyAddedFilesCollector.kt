/*
 * Appends the shared newly added files to the given list; returns addAll's changed flag, or null
 * when none are recorded.
 */
package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.ListItem

class NewlyAddedFilesCollector(private val templist: ArrayList<ListItem>) {
    fun run(): Boolean? {
        val newly = NotificationRecentData.newlyAddedFiles
        return newly?.let { templist.addAll(it) }
    }
}
