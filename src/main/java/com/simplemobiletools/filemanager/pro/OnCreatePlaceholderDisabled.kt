/*
 * Returns true when RemoteConfigUtils reports the placeholder as not enabled.
 */
package com.simplemobiletools.filemanager.pro

import com.example.resources.RemoteConfigUtils

fun onCreatePlaceholderDisabled(activity: AddShortcutActivity): Boolean =
    !RemoteConfigUtils.isPlaceholderEnabled(activity)
