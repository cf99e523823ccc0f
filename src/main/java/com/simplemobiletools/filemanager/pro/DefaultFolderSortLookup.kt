/*
 * Returns the folder sorting from config, or 0 when the fragment has no context.
 */
package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.filemanager.pro.extensions.config

class DefaultFolderSortLookup(private val fragment: ItemsListFragment) {
    fun run(): Int {
        return fragment.context?.config?.getFolderSorting("") ?: 0
    }
}
