package com.simplemobiletools.filemanager.pro.activities

import com.simplemobiletools.filemanager.pro.extensions.getConfig

/**
 * Only sets the popup's show-hidden check mark; sorting uses shouldShowHidden.
 */
internal fun FileManagerMainActivity.readShowHidden() = getConfig().showHidden
