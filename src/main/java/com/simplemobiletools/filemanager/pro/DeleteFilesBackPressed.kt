/*
 * Triggers the main activity's back press once the fragment's stored items are empty; any other
 * host activity, or a missing one, is left alone.
 */
package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity

class DeleteFilesBackPressed(private val fragment: ItemsListFragment) {
    fun run() {
        if (fragment.storedItems.size == 0 && fragment.activity != null && fragment.activity is FileManagerMainActivity) {
            (fragment.activity as FileManagerMainActivity).onBackPressed()
        }
    }
}
