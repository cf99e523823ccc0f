/*
 * Finishes a cleanup on the main thread. The callback given to deleteSelectedFiles reports the
 * cleaned megabytes to AsdFmEvents, resets the saved size label and the size counters, and passes
 * the shown size text and deletedItems to displayCleanResult.
 */
package com.example.cleanmaster

import app.cleanup.JunkSizePrefs
import com.next.gen.sdk.AsdFmEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

suspend fun CleanFragment.cleanSelectedFiles() {
    withContext(Dispatchers.Main) {
        deleteSelectedFiles {
            try {
                // Converts bytes to megabytes. For example, 5,242,880 becomes 5.0 and is formatted
                // as 5.00. Locale.US keeps a dot as the decimal separator on any device.
                val mb = selectedSize / (1024.0 * 1024.0)
                val sizeStr = String.format(Locale.US, "%.2f", mb)
                context?.applicationContext?.let { appCtx ->
                    AsdFmEvents.track(
                        context = appCtx,
                        eventName = "junk_cleaned",
                        params = mapOf("cleaned_size_mb" to sizeStr)
                    )
                }
                context?.let { JunkSizePrefs.setSizeLabel(it, "0.00") }
                // This reset must come after selectedSize has been read for the event above.
                selectedSize = 0L
                cleanedSize = 0L
                (activity as CleanMasterMainActivity?)?.displayCleanResult(
                    viewBinding.selectedSizeText.text?.toString() ?: "0.00 B",
                    deletedItems
                )
            } catch (e: Throwable) {
                // Failures while reporting the cleanup result are ignored
            }
        }
    }
}
