/*
 * Returns the configured home folder path, or null when the fragment has no attached activity.
 */
package com.simplemobiletools.filemanager.pro.fragments

import com.simplemobiletools.filemanager.pro.extensions.config

internal fun ItemsFragment.fetchHomeFolder(): String? {
    val currentActivity = activity ?: return null
    val config = currentActivity.config ?: return null
    return config.homeFolder
}
