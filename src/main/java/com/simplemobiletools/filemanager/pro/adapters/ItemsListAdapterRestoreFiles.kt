/*
 * Returns the current selection as FileDirItems for restoring.
 */
package com.simplemobiletools.filemanager.pro.adapters

import com.simplemobiletools.commons.FileDirItem

fun ItemsListAdapter.restoreTheItemsFiles(): ArrayList<FileDirItem> {
    return getSelectedFileDirItems()
}
