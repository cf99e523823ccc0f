package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.ListItem

/** The newly added files that the "new files" notification and widget open. */
object NotificationRecentData {
    @JvmStatic var newlyAddedFiles: ArrayList<ListItem>? = null
}
