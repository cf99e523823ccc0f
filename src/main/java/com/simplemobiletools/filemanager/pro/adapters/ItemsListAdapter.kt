package com.simplemobiletools.filemanager.pro.adapters

import activities.SimpleActivity
import androidx.lifecycle.lifecycleScope
import com.next.gen.sdk.AsdFmEvents
import com.simplemobiletools.commons.ListItem
import extensions.getMimeType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun trackFirstItemOpen(activity: SimpleActivity, item: Any) {
    // The launch is tied to the activity lifecycle, so tracking is cancelled once the activity is
    // destroyed.
    activity.lifecycleScope.launch(Dispatchers.IO) {
        val listItem = item as? ListItem ?: return@launch
        // Section titles are never tracked.
        if (listItem.isSectionTitle) return@launch

        if (listItem.isDirectory) {
            AsdFmEvents.trackOnce(activity, "first_folder_opened")
            AsdFmEvents.track(
                activity,
                "folder_opened",
                mapOf("folder_name" to listItem.name)
            )
        } else {
            val fileType = getAnalyticsFileType(listItem)
            AsdFmEvents.trackOnce(
                activity,
                "first_file_opened",
                mapOf("file_type" to fileType)
            )

            // 1048576 bytes per MB, e.g. 5242880 bytes gives 5.00.
            val sizeMb = listItem.size.toDouble() / 1048576.0
            // Locale.US keeps a dot as decimal separator whatever the device locale.
            val sizeMbFormatted = String.format(java.util.Locale.US, "%.2f", sizeMb)
            AsdFmEvents.track(
                activity,
                "file_opened",
                mapOf(
                    "file_type" to fileType,
                    "file_size_mb" to sizeMbFormatted
                )
            )
        }
    }
}

private fun getAnalyticsFileType(item: ListItem): String {
    val mimeTypeFromItem = item.mimeType?.takeIf { it.isNotBlank() && it != "*/*" }
    val mimeTypeFromPath = mimeTypeFromItem ?: item.path.getMimeType()
        .takeIf { it.isNotBlank() && it != "*/*" }

    val fallbackType = item.path
        .substringAfterLast('.', "")
        .takeIf { it.isNotBlank() }
        ?.lowercase(java.util.Locale.ROOT)

    return mimeTypeFromPath ?: fallbackType ?: "unknown"
}
