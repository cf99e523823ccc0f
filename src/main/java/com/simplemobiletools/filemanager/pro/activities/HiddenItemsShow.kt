/*
 * Suspending accessor returning the shouldShowHidden flag from the activity's config unchanged.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.simplemobiletools.filemanager.pro.extensions.config

suspend fun hiddenItemsShow(activity: FileManagerMainActivity): Boolean {
    return activity.config.shouldShowHidden
}
