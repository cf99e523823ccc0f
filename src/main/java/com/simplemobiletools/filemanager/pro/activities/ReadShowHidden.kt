/*
 * Reads the config's showHidden flag, which sets the checked state of the sort menu's hidden-items
 * item.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.simplemobiletools.filemanager.pro.extensions.config

internal fun FileManagerMainActivity.readShowHidden() = config.showHidden
