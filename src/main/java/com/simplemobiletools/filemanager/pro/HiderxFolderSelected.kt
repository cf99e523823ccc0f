package com.simplemobiletools.filemanager.pro

/** Told which hider folder was picked in the bottom sheet. */
interface HiderxFolderSelected {
    fun folderSelected(path: String)
}
