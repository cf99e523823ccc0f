/*
 * Puts the path of the given item, or else of the first selected item, on the clipboard as plain
 * text labelled with the app name. It then ends action mode and confirms with a toast.
 */
package com.simplemobiletools.filemanager.pro.adapters

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.filemanager.pro.R
import extensions.showToast

suspend fun ItemsListAdapter.copyPath(listItem: ListItem?) {
    val firstPath = listItem?.itemPath ?: getFirstSelectedItemPath()
    // A null path means no item was passed and nothing is selected, so the clipboard is left
    // unchanged.
    if (firstPath == null) {
        Toast.makeText(activity, activity.getString(R.string.no_item_selected), Toast.LENGTH_LONG).show()
        return
    }

    val clip = ClipData.newPlainText(activity.getString(R.string.app_name), firstPath)
    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(clip)

    finishActMode()
    activity.showToast(R.string.path_copied)
}
