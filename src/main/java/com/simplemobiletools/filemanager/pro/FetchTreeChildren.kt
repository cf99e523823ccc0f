/*
 * Loads one folder's children for the tree view through the builder, applying the hidden-files and
 * folder-sorting settings.
 */
package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.filemanager.pro.extensions.config
import com.simplemobiletools.filemanager.pro.helpers.FileTreeBuilder
import com.simplemobiletools.commons.FileDirItem

fun ItemsListFragment.fetchTreeChildren(builder: FileTreeBuilder, path: String): List<ListItem> {
    return try {
        val showHidden = context?.config?.shouldShowHidden ?: false
        val folderSorting = (context?.config?.getFolderSorting(currentPath) ?: FileDirItem.sorting)
        builder.readChildren(path, folderSorting, showHidden)
    } catch (t: Throwable) {
        // Any Throwable here looks the same to callers as an empty folder.
        emptyList()
    }
}
