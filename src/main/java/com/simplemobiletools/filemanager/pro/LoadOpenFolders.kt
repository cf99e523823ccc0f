/*
 * Lists the children of each open folder through the builder and pairs each path with its items; a
 * folder whose read throws gets an empty list.
 */
package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.filemanager.pro.extensions.config
import com.simplemobiletools.filemanager.pro.helpers.FileTreeBuilder
import com.simplemobiletools.commons.FileDirItem

internal fun ItemsListFragment.loadOpenFolders(
    openFolders: List<String>, builder: FileTreeBuilder
): List<Pair<String, List<ListItem>>> {
    val showHidden = context?.config?.shouldShowHidden ?: false
    // One sorting, looked up for currentPath, applies to every folder, with FileDirItem.sorting
    // used when there is no context or config.
    val sorting = context?.config?.getFolderSorting(currentPath) ?: FileDirItem.sorting
    return openFolders.map { folderPath: String ->
        Pair<String, List<ListItem>>(
            folderPath, try {
                builder.readChildren(path = folderPath, sorting, showHidden = showHidden)
            } catch (e: Throwable) {
                listOf()
            })
    }
}
