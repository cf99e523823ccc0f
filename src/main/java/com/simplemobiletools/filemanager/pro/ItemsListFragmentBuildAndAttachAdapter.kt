/*
 * Fills the list screen once items are loaded, but only when the hosting activity is a
 * SimpleActivity. An empty list shows the empty state. Otherwise a new ItemsListAdapter is built
 * from the list and the view-type flags and attached to the recycler view, and then onAdapterReady
 * and fetchAdFrequencyAndNotify run in that order.
 */
package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.filemanager.pro.adapters.ItemsListAdapter
import activities.SimpleActivity

/**
 * Shows the empty state, or builds the list adapter for [mainList] and attaches it to the list view.
 */
suspend fun ItemsListFragment.buildAndAttachAdapter(mainList: List<ListItem>, currentViewType: Int?) =
    (activity as? SimpleActivity)?.run {
        if (mainList.isEmpty()) showZrp()
        else {
            val showText =
                currentViewType == 0


            // View type 14 with savedStatus true gives false here.
            val isOnStatus = currentViewType == 14 && !savedStatus

            val isSaved = currentViewType == 20

            mainAdapter = ItemsListAdapter(
                "ViewAll", this, false, mainList, false, this@buildAndAttachAdapter, listener,
                mainList, this@buildAndAttachAdapter, null, showText,
                { any, position ->
                    itemClick(any as ListItem, position, false)
                },
                { item -> isAddEnabled(item) },
                false, isOnStatus, statusType, currentViewType, isSaved,
                this@buildAndAttachAdapter, null, gridLayout, disableViewPagerFrag
            )
            // Set before onAdapterReady runs, so that callback comes after the new adapter is in
            // place.
            binding.itemListRv?.adapter = mainAdapter
            onAdapterReady()

            fetchAdFrequencyAndNotify()
        }

    }
