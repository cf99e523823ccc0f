package com.simplemobiletools.filemanager.pro.activities

import com.simplemobiletools.filemanager.pro.extensions.getConfig

suspend fun showHiddenConfig(activity: FileManagerMainActivity): Boolean {
    // Reads showHidden; hiddenItemsShow reads the separate shouldShowHidden property instead.
    return getConfig(activity).showHidden
}
