package com.simplemobiletools.filemanager.pro

import android.content.Context
import com.next.gen.sdk.AsdFmEvents

// Reports the duplicate_detected event, but only when at least one duplicate was found.
internal fun Context.reportDuplicateDetected(duplicateCount: Int) {
    // A zero or negative count sends no event at all.
    if (duplicateCount <= 0) return
    AsdFmEvents.track(this, "duplicate_detected", mapOf("duplicate_count" to duplicateCount.toString()))
}
