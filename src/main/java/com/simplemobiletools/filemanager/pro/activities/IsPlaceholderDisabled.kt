/*
 * Reports the placeholder as disabled by negating the remote-config placeholder flag.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.RemoteConfigUtils

suspend fun FileManagerMainActivity.isPlaceholderDisabled(): Boolean{
    return !RemoteConfigUtils.isPlaceholderEnabled(this)
}
