/*
 * Returns the stored folder sort mode, falling back to 1 whenever the stored value lies outside 1
 * to 6.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.simplemobiletools.filemanager.pro.extensions.config

internal fun FileManagerMainActivity.readFolderSorting(): Int
{
    val folderSorting =config.getFolderSorting("")
    return if (folderSorting in 1..6)
        folderSorting
    else 1
}
