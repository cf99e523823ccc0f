package com.simplemobiletools.filemanager.pro.activities

import com.simplemobiletools.filemanager.pro.extensions.getConfig

suspend fun hiddenItemsShow(activity: FileManagerMainActivity): Boolean {
    // Reads shouldShowHidden, unlike showHiddenConfig, which reads showHidden.
    return getConfig(activity).shouldShowHidden
}
