/*
 * Applies a finished search result to the fragment. It first hides the zero-result view, then
 * resumes the ad and clears pathList on the main activity, and finally shows either the
 * zero-result view or the rows.
 */
package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity
import kotlin.jvm.internal.Ref

internal class SearchDataChangedUpdate(
    private val text: String,
    private val fragment: ItemsListFragment,
    private val listItem: Ref.ObjectRef<ArrayList<ListItem>>
) {
    fun execute() {
        // A result for text other than the latest query is stale and is dropped before any UI
        // change.
        if (text != fragment.lastSearchedText) return

        fragment.hideOnlyZrp()
        val activity = fragment.activity

        if (activity != null && activity is FileManagerMainActivity) {
            activity.resumeAndShowTheAd()
        }

        if (activity != null && activity is FileManagerMainActivity) {
            activity.pathList.clear()
        }

        // The ref is read at execute time, so it holds whatever list was last assigned to it.
        if (listItem.element.isEmpty()) {
            fragment.showZrp()
        } else {
            fragment.submitRows(results = listItem.element)
        }
    }
}
