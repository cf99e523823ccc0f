/*
 * Shows results of a search inside a folder when text still equals the latest query. Unlike the
 * global search path, it leaves the activity's pathList untouched, and on no results it also hides
 * the list.
 */
package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.commons.hideView
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity
import kotlin.jvm.internal.Ref

internal class SearchInFolderUpdate(
    private val text: String,
    private val fragment: ItemsListFragment,
    private val listItem: Ref.ObjectRef<ArrayList<ListItem>>
) {
    fun execute() {
        if (text != fragment.lastSearchedText) return

        fragment.hideOnlyZrp()
        val activity = fragment.activity

        if (activity != null && activity is FileManagerMainActivity) {
            activity.resumeAndShowTheAd()
        }

        // On no results the recycler view is hidden as well, so the zero-result view is the only
        // thing shown.
        if (listItem.element.isEmpty()) {
            fragment.showZrp()
            fragment.binding.itemListRv?.hideView()
        } else {
            // inFolderSearch = true tells submitRows that these results come from a search inside
            // a folder.
            fragment.submitRows(results = listItem.element, inFolderSearch = true)
        }
    }
}
