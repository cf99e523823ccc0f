/*
 * Reports the largest item size in megabytes to analytics, rounded to two decimals; nothing is
 * sent when that size is zero or less.
 */
package com.simplemobiletools.filemanager.pro

import android.content.Context
import com.next.gen.sdk.AsdFmEvents
import com.simplemobiletools.commons.ListItem
import java.util.Locale

fun trackLargeFileDetected(items: ArrayList<ListItem>, appContext: Context) {
    val maxBytes = items.maxOfOrNull { it.size } ?: 0L
    if (maxBytes <= 0L) return
    // For example, 3145728 bytes gives 3.00.
    val sizeMb = maxBytes / 1048576.0
    // Locale.US keeps a dot as the decimal separator.
    val sizeMbString = String.format(Locale.US, "%.2f", sizeMb)
    AsdFmEvents.track(
        appContext,
        "large_file_detected",
        mapOf("size_mb" to sizeMbString),
    )
}
