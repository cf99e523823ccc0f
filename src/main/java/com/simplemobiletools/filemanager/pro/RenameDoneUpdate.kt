/*
 * After a rename, puts mainList on screen in one of two ways, chosen by
 * fragment.recentNotification. When it is false, a new ItemsListAdapter is built over mainList
 * from the fragment's current flags and attached to the recycler view. When it is true, the
 * existing adapter's lists are swapped in place and the rows are refreshed. Both branches then
 * call fetchAdFrequencyAndNotify, and both share fragment.mainAdapter.
 */
package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.filemanager.pro.adapters.ItemsListAdapter
import activities.SimpleActivity

internal class RenameDoneUpdate(
    private val fragment: ItemsListFragment,
    private val mainList: List<ListItem>
) {
    fun execute() {
        // If the fragment's activity is null or not a SimpleActivity, this branch does nothing at
        // all, not even the ad fetch.
        if (!fragment.recentNotification) {
            (fragment.activity as? SimpleActivity)?.let { simpleActivity ->
                fragment.mainAdapter = ItemsListAdapter(
                    "ViewAll", simpleActivity, false,
                    mainList, false, activity = fragment,
                    clickListener = fragment.listener,
                    mainListItem = mainList,
                    fm = fragment,
                    nativeAdLoadedListener = null,
                    enabledSelectAllRename = fragment.folderClicked == 0,
                    itemClick = { item, position -> fragment.itemClick(item as ListItem, position, false) },
                    isAddEnabled = fragment::isAddEnabled,
                    isSelectAll = false,
                    isStatusSavedStatus = fragment.folderClicked != null && fragment.folderClicked == 14 && !fragment.savedStatus,
                    statusType = fragment.statusType,
                    itemType = fragment.folderClicked,
                    isOnlyOneTimeClick = false,
                    listener = fragment,
                    null,
                    isIconMood = fragment.gridLayout,
                    shouldDisableFile = fragment.disableViewPagerFrag
                )
                // The adapter must be attached before onAdapterReady runs, since that call follows
                // this assignment.
                fragment.binding.itemListRv?.adapter = fragment.mainAdapter
                fragment.onAdapterReady()

                fragment.fetchAdFrequencyAndNotify()

            }
        } else {

            // The same list serves as both main and filter list, which drops any earlier
            // filtering; a null adapter skips this call, but the steps after it still run.
            fragment.mainAdapter?.replaceLists(
                mainArrayList = mainList, filterArrayList = mainList
            )

            fragment.refreshTreeRows()

            fragment.fetchAdFrequencyAndNotify()
        }
    }
}
