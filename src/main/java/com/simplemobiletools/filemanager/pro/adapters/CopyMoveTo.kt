/*
 * Copies or moves one given item or the whole selection to a folder chosen in FilePickerDialog,
 * after logging the operation type to analytics. If either the destination or the first source is
 * on root, the work goes to copyMoveRootItems. Otherwise copyMoveFilesTo runs with a completion
 * callback. For a move, that callback walks the sources in the background and may call
 * handleFileOperation on SAF paths or on empty folders. Each branch then refreshes the fragment
 * and ends action mode.
 */
package com.simplemobiletools.filemanager.pro.adapters

import android.widget.Toast
import com.example.resources.runInBackground
import com.example.resources.runOnMainDispatcher
import com.example.resources.showInterstitialAd
import com.next.gen.sdk.AsdFmEvents
import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.filemanager.pro.R
import com.simplemobiletools.filemanager.pro.extensions.config
import com.simplemobiletools.filemanager.pro.extensions.isPathOnRoot
import dialogs.FilePickerDialog
import extensions.childCount
import extensions.folderSize
import extensions.handleFileOperation
import extensions.hasSafAccess
import extensions.isDirectoryWritable
import extensions.isSAFPath
import extensions.toFileDirItem
import extensions.getParentPath
import com.simplemobiletools.commons.FileDirItem
import java.io.File

suspend fun ItemsListAdapter.copyMoveTo(listItem: ListItem?, isCopyOperation: Boolean) {
    val files = arrayListOf<FileDirItem>()
    if (listItem != null) {
        files.add(listItem)
    } else {
        val items = runOnMainDispatcher { getSelectedFileDirItems() }
        files.addAll(items)
    }
    // An empty selection stops here, before anything is logged or any dialog is shown.
    if (files.size == 0) {
        Toast.makeText(activity, activity.getString(R.string.no_item_selected), Toast.LENGTH_LONG).show()
        return
    }

    val operation = if (isCopyOperation) "copy" else "move"
    AsdFmEvents.trackOnce(
        activity, "first_file_operation", mapOf("operation_type" to operation)
    )

    // Every source is assumed to share the first item's parent. That parent is both the picker's
    // starting folder and the source passed to copyMoveFilesTo.
    val sourceFileDir = files[0]
    val title = if (isCopyOperation) {
        activity.getString(com.simplemobiletools.commons.R.string.q)
    } else {
        activity.getString(com.simplemobiletools.commons.R.string.c0)
    }
    val source = sourceFileDir.path.getParentPath()
    val realPath = activity.getString(com.zenrera.notelib.R.string.c)
    val showHidden = activity.config.shouldShowHidden

    FilePickerDialog(
        activity, source, title, realPath, false, showHidden, true, true
    ) { newPath ->

        if (activity.isPathOnRoot(newPath) || activity.isPathOnRoot(sourceFileDir.path)) {
            copyMoveRootItems(files, newPath, isCopyOperation)
        } else {
            activity.copyMoveFilesTo(
                files,
                source,
                newPath,
                isCopyOperation,
                false,
                activity.config.shouldShowHidden,
                {
                    // For a move, each source item gets its own pass, so with several items the
                    // refresh, ad and finishActMode can run once per item.
                    if (!isCopyOperation) {
                        runInBackground {
                            files.forEach {
                                val fileDirItem = it
                                val fileDirItemPath = fileDirItem.path
                                // For an SAF path that the app can access, handleFileOperation
                                // runs on the item. Its callback refreshes the fragment on the
                                // calling thread and posts only finishActMode to the UI thread.
                                if (activity.isSAFPath(fileDirItemPath) && activity.hasSafAccess(fileDirItemPath)) {
                                    activity.handleFileOperation(fileDirItem, true) { success ->
                                        listener?.refreshFragment()
                                        activity.runOnUiThread {
                                            finishActMode()
                                        }
                                    }
                                } else {
                                    val file = File(fileDirItemPath)
                                    // This branch needs the source parent to be accessible and
                                    // writable and the item to be an empty folder. For a plain
                                    // file, list() returns null, and null == 0 is false, so files
                                    // fall through to the else branch.
                                    if (activity.hasSafAccess(source) && activity.isDirectoryWritable(source)
                                        && file.list()?.size == 0 && file.folderSize(true) == 0L
                                        && file.childCount(true) == 0) {
                                        activity.handleFileOperation(file.toFileDirItem(activity), true) { success ->
                                            activity.runOnUiThread {
                                                activity.showInterstitialAd {
                                                    listener?.refreshFragment()
                                                    finishActMode()
                                                }
                                            }
                                        }
                                    } else {
                                        // When the item is not an empty folder, nothing more is
                                        // done to it; the callback just shows the ad, then
                                        // refreshes and ends action mode.
                                        activity.runOnUiThread {
                                            activity.showInterstitialAd {
                                                listener?.refreshFragment()
                                                finishActMode()
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    } else {
                        // A copy needs no cleanup, so the callback refreshes and ends action mode
                        // at once, with no ad.
                        listener?.refreshFragment()
                        finishActMode()
                    }
                },
                true
            )
            // This runs right after copyMoveFilesTo is called, without waiting for its callback,
            // and is skipped while recentNotification is set.
            if (!recentNotification){
                listenerUpdate?.updateDatabase(true)
            }
        }
    }
}
