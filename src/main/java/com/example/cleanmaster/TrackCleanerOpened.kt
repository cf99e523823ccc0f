/*
 * Sends a cleaner_opened event carrying the stored available junk size in megabytes, dropping any
 * exception the lookup or tracking throws.
 */
package com.example.cleanmaster

import android.content.Context
import app.cleanup.JunkSizePrefs
import com.next.gen.sdk.AsdFmEvents

fun trackCleanerOpened(context: Context) {
    context.runCatching {
        AsdFmEvents.track(
            this,
            "cleaner_opened",
            mapOf(
                "available_junk_mb" to JunkSizePrefs.getAvailableJunkMb(context)
            )
        )
    }
}
