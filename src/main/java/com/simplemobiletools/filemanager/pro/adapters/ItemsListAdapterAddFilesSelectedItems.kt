package com.simplemobiletools.filemanager.pro.adapters

import z7.a_2

/**
 * Hands back the current selection unchanged from getSelectedFileDirItems.
 */
internal fun ItemsListAdapter.addFilesSelectedItems(): ArrayList<a_2> {
    return getSelectedFileDirItems()
}
