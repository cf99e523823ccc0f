/*
 * When the clicked folder id is 12, drops the given files from the fragment's stored items,
 * republishes that list, then may navigate back.
 */
package com.simplemobiletools.filemanager.pro

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.simplemobiletools.commons.FileDirItem

class DeleteFilesRemove(private val fragment: ItemsListFragment, private val files: ArrayList<FileDirItem>) {
    suspend fun run() {
        // With no clicked folder there is nothing to update.
        val folderId = fragment.folderClicked ?: return
        if (folderId == 12) {
            for (file in files) {
                if (fragment.storedItems.contains(file)) {
                    fragment.storedItems.remove(file)
                }
            }
            fragment.setArrayList(fragment.storedItems)
            // The back press touches the activity, so it runs on the main dispatcher; it only
            // fires if every stored item was removed.
            withContext(Dispatchers.Main) {
                DeleteFilesBackPressed(fragment).run()
            }
        }
    }
}
