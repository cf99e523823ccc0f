/*
 * Reads the config's shouldShowHidden flag, which the sort menu passes to every fragment re-sort.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.simplemobiletools.filemanager.pro.extensions.config

internal fun FileManagerMainActivity.readShouldShowHidden(): Boolean = config.shouldShowHidden
