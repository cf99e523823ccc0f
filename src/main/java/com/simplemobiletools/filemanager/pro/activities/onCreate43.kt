package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.RemoteConfigUtils

/**
 * Inverted, so this is true only when the placeholder is disabled.
 */
suspend fun FileManagerMainActivity.onCreate43(): Boolean = !RemoteConfigUtils.instance.isPlaceholderEnabled(this)
