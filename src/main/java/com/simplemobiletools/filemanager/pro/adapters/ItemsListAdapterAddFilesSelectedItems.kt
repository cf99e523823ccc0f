/*
 * Supplies the adapter's selected items as the list for adding files.
 */
package com.simplemobiletools.filemanager.pro.adapters

import com.simplemobiletools.commons.ListItem

internal fun ItemsListAdapter.addFilesSelectedItems(): ArrayList<ListItem> {
    return getSelectedFileDirItems()
}
