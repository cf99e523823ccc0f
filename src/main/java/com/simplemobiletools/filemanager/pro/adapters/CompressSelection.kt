/*
 * Compresses either one given item or the whole current selection into an archive at a destination
 * picked in CompressAsDialog. Sources are gathered first, then the first path is checked for being
 * present and unrestricted, and that same path drives both SAF permission prompts. Compression
 * runs in the background, and its result is posted back to the UI thread. Cancelling the dialog,
 * denying either permission or failing all end through refreshFinish.
 */
package com.simplemobiletools.filemanager.pro.adapters

import android.widget.Toast
import com.example.resources.runInBackground
import com.example.resources.runOnMainDispatcher
import com.example.resources.showInterstitialAd
import com.next.gen.sdk.AsdFmEvents
import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.filemanager.pro.R
import com.simplemobiletools.filemanager.pro.dialogs.CompressAsDialog
import extensions.isRestrictedPath
import extensions.showToast
import com.simplemobiletools.commons.FileDirItem
import java.util.Locale

suspend fun ItemsListAdapter.compressSelection(targetItem: ListItem?) {
    val srcFiles = mutableListOf<FileDirItem>()
    if (targetItem != null) {
        srcFiles.add(targetItem)
    } else {
        // getSelectedFileDirItems() is read on the main dispatcher, so the selection is captured before
        // any dialog runs.
        val items = runOnMainDispatcher { getSelectedFileDirItems() }
        srcFiles.addAll(items)
    }

    // Ends action mode only for a single-item call or when no action mode exists, so an active
    // selection survives a cancel, a denial or a failure.
    fun refreshFinish(){
        if (targetItem != null || actMode == null) {
            finishActMode()
        }
    }

    // Only the first item is checked for a restricted path and used for the SAF prompts, even when
    // several items are compressed.
    val firstPath = srcFiles.firstOrNull()?.path
    if (firstPath == null) {
        Toast.makeText(activity, activity.getString(R.string.no_item_selected), Toast.LENGTH_LONG).show()
        return
    }

    if (activity.isRestrictedPath(firstPath)) {
        activity.showToast(com.example.resources.R.string.a1)
        return
    }

    CompressAsDialog(activity, firstPath, {refreshFinish()}) { destination ->
        activity.handleAndroidSAFDialog(firstPath) {
            if (!it) {
                refreshFinish()
                return@handleAndroidSAFDialog
            }

            activity.handleSAFDialog(firstPath) {
                if (!it) {
                    refreshFinish()
                    return@handleSAFDialog
                }

                activity.showToast(R.string.compressing)
                runInBackground {
                    val files = srcFiles.map { it.path }

                    val itemSize = srcFiles.size
                    val totalSizeBytes = srcFiles.sumOf { it.size }
                    // Example: 3,145,728 bytes / 1,048,576 = 3.0, which is formatted as "3.00";
                    // Locale.US keeps the dot as the decimal separator.
                    val totalSizeMb = totalSizeBytes / (1024.0 * 1024.0)
                    val formattedSize = String.format(Locale.US, "%.2f", totalSizeMb)

                    // compressPaths runs on the background thread, so every toast and list change
                    // below is posted through runOnUiThread.
                    val success = compressPaths(files, destination)
                    if (success) {
                        AsdFmEvents.track(
                            activity, "zip_created", mapOf(
                                "file_count" to itemSize.toString(),
                                "total_size" to formattedSize
                            )
                        )
                        activity.runOnUiThread {
                            // The success toast, list refresh and finishActMode run inside the
                            // interstitial callback, and success finishes action mode even when a
                            // selection was active.
                            activity.showInterstitialAd {
                                activity.showToast(R.string.compression_successful)
                                listener?.refreshItems(true)
                                finishActMode()
                            }
                        }
                    } else {
                        activity.runOnUiThread {
                            activity.showToast(R.string.compressing_failed)
                            refreshFinish()
                        }
                    }
                }
            }
        }
    }
}
