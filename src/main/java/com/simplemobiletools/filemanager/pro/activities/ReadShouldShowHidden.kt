package com.simplemobiletools.filemanager.pro.activities

import com.simplemobiletools.filemanager.pro.extensions.getConfig

/**
 * This value, not showHidden, is passed to every sort call.
 */
internal fun FileManagerMainActivity.readShouldShowHidden(): Boolean = getConfig().shouldShowHidden
