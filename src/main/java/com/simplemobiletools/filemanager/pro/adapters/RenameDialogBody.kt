/*
 * Opens a rename dialog for one given item or for the current selection, then refreshes the list
 * and database once the dialog reports back. An explicit item is wrapped directly; otherwise the
 * selection is read on the main dispatcher. An empty selection or one over 100 items stops with a
 * toast before any dialog. A single path uses the single-item dialog, and several paths use the
 * multi-item one.
 */
package com.simplemobiletools.filemanager.pro.adapters

import android.widget.Toast
import com.example.resources.runOnMainDispatcher
import com.next.gen.sdk.AsdFmEvents
import com.simplemobiletools.filemanager.pro.R
import dialogs.RenameDialog
import dialogs.RenameMultipleDialog
import com.simplemobiletools.commons.FileDirItem

suspend fun ItemsListAdapter.renameDialogBody( listItem: com.simplemobiletools.commons.ListItem?) {
    val fileDirItems =
        if (listItem != null) {
            arrayListOf<FileDirItem>(listItem)
        } else {
            runOnMainDispatcher { getSelectedFileDirItems() }
        }

    if (fileDirItems.isEmpty()) {
        Toast.makeText(activity, activity.getString(R.string.no_item_selected), Toast.LENGTH_LONG).show()
        return
    }

    // Track the first file operation: rename
    AsdFmEvents.trackOnce(
        activity,
        "first_file_operation",
        mapOf("operation_type" to "rename")
    )

    // The limit check runs after the tracking event, so a rejected batch of 101 items is still
    // tracked.
    if (fileDirItems.size > 100) {
        Toast.makeText(activity,
            activity.getString(R.string.max_limit_100_items),
            Toast.LENGTH_SHORT).show()
        return
    }

    val paths = runOnMainDispatcher {
        fileDirItems.asSequence().map { it.path }.toMutableList() as ArrayList<String>
    }

    if (paths.size == 1) {
        RenameDialog(activity, paths.first()) {
            activity.runOnUiThread {
                listener?.updateList(false)
                if (!recentNotification) {
                    listenerUpdate?.updateDatabase(true)
                }
                finishActMode()
            }
        }
    } else {
        // If any renamed item is a directory, the fragment is refreshed and the database updated
        // even when recentNotification is set.
        val shouldRefreshFragment = fileDirItems.any { it.isDirectory }
        RenameMultipleDialog(activity, paths) {
            activity.runOnUiThread {
                if (shouldRefreshFragment) {
                    listener?.refreshFragment()
                    listenerUpdate?.updateDatabase(true)
                } else {
                    if (!recentNotification) {
                        listenerUpdate?.updateDatabase(true)
                    }
                    listener?.updateList(false)
                }
                finishActMode()
            }
        }
    }
}
