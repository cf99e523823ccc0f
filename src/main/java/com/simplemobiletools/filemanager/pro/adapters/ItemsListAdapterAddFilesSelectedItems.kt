package com.simplemobiletools.filemanager.pro.adapters

import com.simplemobiletools.commons.ListItem as a_2

/**
 * Hands back the current selection unchanged from getSelectedFileDirItems.
 */
internal fun ItemsListAdapter.addFilesSelectedItems(): ArrayList<a_2> {
    return getSelectedFileDirItems()
}
