/*
 * Dismisses the dialog, then handles a click on the stored folder again.
 */
package com.simplemobiletools.filemanager.pro

internal suspend fun ItemsListFragment.dismissAndReselect() {
    dismissDialog()
    itemClicked(folderClicked)
}
