/*
 * Handles a click on the stored folder again, with no dialog dismissal.
 */
package com.simplemobiletools.filemanager.pro

internal suspend fun ItemsListFragment.reselectFolder() {
    itemClicked(folderClicked)
}
