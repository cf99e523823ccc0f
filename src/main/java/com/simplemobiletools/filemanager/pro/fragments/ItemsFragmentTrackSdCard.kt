/*
 * Sends an "sd_card_accessed" analytics event. Its size field holds the configured SD card size in
 * gigabytes when that parses to a positive value, and otherwise the last segment of the storage
 * path.
 */
package com.simplemobiletools.filemanager.pro.fragments

import android.content.Context
import com.next.gen.sdk.AsdFmEvents
import com.simplemobiletools.commons.SizeFormatter
import com.simplemobiletools.filemanager.pro.extensions.config
import models.StorageItem
import java.util.Locale

internal fun trackSdCardAccessed(storage: StorageItem, appContext: Context) {
    val sdStorageGb = try {
        val sdCardPathStr = appContext.config.sdCardPath
        // An empty setting or a null parse result both give 0, which picks the path fallback.
        val sdDefaultStorageGb = if (sdCardPathStr.isNotEmpty()) SizeFormatter.parseSize(sdCardPathStr) ?: 0L else 0L
        if (sdDefaultStorageGb > 0) {
            "%.2f".format(Locale.US, sdDefaultStorageGb.toDouble() / (1024.0 * 1024.0 * 1024.0))
        } else {
            // When the path has no slash, the whole path is used.
            storage.path().substringAfterLast("/", storage.path())
        }
    } catch (e: Throwable) {
        storage.path().substringAfterLast("/", storage.path())
    }
    AsdFmEvents.track(
        appContext,
        "sd_card_accessed",
        mapOf(
            "storage_size_gb" to sdStorageGb
        )
    )
}
