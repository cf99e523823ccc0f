package com.simplemobiletools.filemanager.pro.adapters

import com.simplemobiletools.commons.ListItem

/**
 * Hands back the current selection unchanged from getSelectedFileDirItems.
 */
internal fun ItemsListAdapter.compressSelectionItems(): ArrayList<ListItem> {
    return getSelectedFileDirItems()
}
