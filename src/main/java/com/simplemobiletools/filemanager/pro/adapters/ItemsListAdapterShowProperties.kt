/*
 * Opens a properties dialog for a given item or, without one, for the selection: a toast when
 * nothing is selected, a dialog over several paths when more than one is selected, or a dialog on
 * one path. The list of several paths is built inside runOnMainDispatcher.
 */
package com.simplemobiletools.filemanager.pro.adapters

import android.widget.Toast
import com.example.resources.runOnMainDispatcher
import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.commons.dialogs.PropertiesDialog
import com.simplemobiletools.filemanager.pro.R
import com.simplemobiletools.filemanager.pro.extensions.config

internal suspend fun ItemsListAdapter.showProperties(listItem: ListItem?) {
    // An explicit listItem wins over any selection. With exactly one key, the first selected path
    // is used directly, without looking it up in the lists.
    if (listItem == null && selectedKeys.isEmpty()) {
        Toast.makeText(activity, activity.getString(R.string.no_item_selected), Toast.LENGTH_LONG).show()
    } else if (listItem != null) {
        PropertiesDialog(activity, listItem.mPath, activity.config.shouldShowHidden)
    } else if (selectedKeys.size > 1) {
        val paths = runOnMainDispatcher {
            getSelectedFileDirItems().map {
                it.path
            }
        }
        PropertiesDialog(activity, paths, activity.config.shouldShowHidden)
    } else {
        getFirstSelectedItemPath()?.let { path ->
            PropertiesDialog(activity, path, activity.config.shouldShowHidden)
        }
    }
}
