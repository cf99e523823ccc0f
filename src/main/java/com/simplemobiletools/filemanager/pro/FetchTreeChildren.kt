package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.UnitResult
import com.simplemobiletools.filemanager.pro.extensions.config
import com.simplemobiletools.filemanager.pro.helpers.FileTreeBuilder
import models.FileDirItem

fun ItemsListFragment.fetchTreeChildren(builder: FileTreeBuilder, path: String): List<UnitResult> {
    return try {
        val showHidden = context?.config?.shouldShowHidden ?: false
        // Sorting comes from currentPath's folder setting, not from path's.
        val folderSorting = (context?.config?.getFolderSorting(currentPath) ?: FileDirItem.sorting)
        builder.readChildren(path, folderSorting, showHidden)
    } catch (t: Throwable) {
        emptyList()
    }
}
