/*
 * Extracts archives: either the single given item or all selected zip items is decompressed into a
 * folder the user picks in a dialog opened with the first path. Storage access is checked for the
 * first path only. Extraction then runs on a background thread, and the result is passed back to
 * the UI thread for the ad, toast and list refresh.
 */
package com.simplemobiletools.filemanager.pro.adapters

import android.widget.Toast
import com.example.resources.showInterstitialAd
import com.next.gen.sdk.AsdFmEvents
import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.filemanager.pro.R
import com.simplemobiletools.filemanager.pro.dialogs.DecompressAsDialog
import extensions.isAndroidSAFPath
import extensions.showToast
import java.io.File
import java.util.Locale
import kotlin.concurrent.thread

suspend fun ItemsListAdapter.decompressSelection(listItem: ListItem?) {
    // An explicit item takes priority over the selection and is used even if it is not a zip file.
    val paths = if (listItem != null) listOf(listItem.itemPath) else selectedZipPaths()
    paths.firstOrNull()?.let { firstPath ->
        DecompressAsDialog(activity, firstPath) { targetDir ->
            if (activity.isAndroidSAFPath(firstPath)) {
                activity.showToast(com.example.resources.R.string.a1)
            }
            activity.handleSAFDialog(firstPath) {
                if (!it) return@handleSAFDialog
                thread {
                    // Combined size of all archives in MB, reported with the extraction event
                    val largestFileSize = paths.sumOf { File(it).length() }
                    // Locale.US keeps a dot as the decimal separator; for example, 3,145,728 bytes
                    // gives "3.00".
                    val largestFileMb = String.format(Locale.US,
                        "%.2f", largestFileSize / 1_048_576.0)
                    tryDecompressingPaths(paths, targetDir) { success ->
                        if (success) {
                            AsdFmEvents.track(activity, "zip_extracted",
                                mapOf("archive_size" to largestFileMb))
                        }
                        activity.runOnUiThread {
                            if (success) {
                                // The action mode is closed and the list refreshed only once the
                                // ad callback runs.
                                activity.showInterstitialAd {
                                    finishActMode()
                                    activity.showToast(
                                        R.string.decompression_successful)
                                    listener?.refreshItems(false)
                                }
                            } else {
                                activity.showToast(
                                    R.string.decompressing_failed)
                            }
                        }
                    }
                }
            }
        }
    } ?: run { Toast.makeText(activity, activity.getString(R.string.no_item_selected), Toast.LENGTH_LONG).show() }
}
