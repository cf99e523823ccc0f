/*
 * Collects newly added files on the IO dispatcher, stores them as the fragment's list and stored
 * items, then shows them ordered by descending sort key.
 */
package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.ListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NewlyAddedFilesLoader(private val templist: ArrayList<ListItem>, private val fragment: ItemsListFragment) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            NewlyAddedFilesCollector(templist).run()
        }

        // An empty result leaves the fragment's current lists untouched.
        if (templist.isEmpty()) return

        fragment.list = templist
        fragment.storedItems = templist

        // A separate list takes the sorted copy, so fragment.list keeps its collected order.
        val tempList = ArrayList<ListItem>()
        withContext(Dispatchers.IO) {
            ReverseNameSort(tempList, fragment).run()
        }

        fragment.storedItemsSecond = fragment.hiddenList
        fragment.addItems(tempList, true)
    }
}
