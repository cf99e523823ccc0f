package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.FileItem

/** Told when "view all" is tapped on a row of recent files. */
interface MoreItemsList {
    fun moreItemsList(item: List<FileItem>)
}
