package com.simplemobiletools.filemanager.pro.fragments

import com.simplemobiletools.filemanager.pro.extensions.getConfig

/**
 * Returns null when there is no activity or getConfig gives null.
 */
internal fun ItemsFragment.fetchHomeFolder(): String? {
    val currentActivity = activity ?: return null
    val config = currentActivity.getConfig() ?: return null
    return config.homeFolder
}
