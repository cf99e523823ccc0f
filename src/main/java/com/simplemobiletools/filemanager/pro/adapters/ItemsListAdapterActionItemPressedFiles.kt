package com.simplemobiletools.filemanager.pro.adapters

import com.simplemobiletools.commons.FileDirItem

/**
 * Hands back the current selection unchanged from getSelectedFileDirItems.
 */
internal fun ItemsListAdapter.actionItemPressedFiles(): ArrayList<FileDirItem> {
    return getSelectedFileDirItems()
}
