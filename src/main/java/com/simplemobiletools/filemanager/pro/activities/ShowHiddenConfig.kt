/*
 * Returns the config showHidden property, not the shouldShowHidden flag hiddenItemsShow reads.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.simplemobiletools.filemanager.pro.extensions.config

suspend fun showHiddenConfig(activity: FileManagerMainActivity): Boolean {
    return activity.config.showHidden
}
