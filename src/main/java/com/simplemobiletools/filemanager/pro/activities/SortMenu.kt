/*
 * Builds and shows the sort-by popup for the main activity and applies whichever sort the user
 * picks. It reads the hidden-items flag on the main dispatcher, then the show-hidden state and the
 * stored sort code on the IO dispatcher. It may replace that code with a per-folder default on
 * first opening, then checks the matching menu item. Each sort choice logs an analytics event,
 * stores its code in the shared sortByValue field and asks the visible list fragment to re-sort.
 * After any click the current sortByValue is saved through config, unless the first-opening
 * default was applied for this popup.
 */
package com.simplemobiletools.filemanager.pro.activities

import android.widget.PopupMenu
import androidx.fragment.app.Fragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.data.AnalyticsHelper
import com.example.resources.runOnMainDispatcher
import com.simplemobiletools.filemanager.pro.ItemsListFragment
import com.simplemobiletools.filemanager.pro.ItemsListViewPagerFragment
import com.simplemobiletools.filemanager.pro.ResourceIds
import com.simplemobiletools.filemanager.pro.extensions.config

/**
 * This is a suspend function, so it must be called from a coroutine, and the popup appears only
 * after all the reads below finish.
 */
internal suspend fun FileManagerMainActivity.showSortMenu() {
    // Captured once here and passed to every fragment sort call made from this popup.
    val showHiddenItems = runOnMainDispatcher { readShouldShowHidden() }
    val popup = PopupMenu(this,binding.sortby)
    popup.menuInflater.inflate(ResourceIds.menu.sortby_name_menu, popup.menu)
    // The click listener captures this flag, so once a first-opening default clears it, no click
    // on this popup saves anything.
    var mSortTrue=true
    // For these two folder codes the show-hidden item is hidden, though its checked state is still
    // set below.
    if(folderClick==22||folderClick==267)
    {
        popup.menu.findItem(ResourceIds.id.sort_show_hidden).isVisible = false
    }
    popup.menu.findItem(ResourceIds.id.sort_show_hidden)
        .isChecked=withContext(Dispatchers.IO) { readShowHidden() }
    // readFolderSorting already clamps the code to 1..6, and both defaults below are in range, so
    // the when below always checks exactly one item.
    sortByValue = withContext(Dispatchers.IO) { readFolderSorting() }
    // On first opening these folders use a fixed default sort that is not saved
    if (folderClick==22&&firstTimeValue)
    {
        // Example: on the first opening of folder 22 with stored code 3, size-largest-first is
        // checked instead, and choosing name A to Z then re-sorts the list but saves nothing.
        sortByValue=5
        firstTimeValue=false
        mSortTrue = false
    }
    if (folderClick==267&&firstTimeValue)
    {
        sortByValue=2
        firstTimeValue=false
        mSortTrue = false
    }
    // Codes are 1 date newest, 2 date oldest, 3 name A-Z, 4 name Z-A, 5 size largest, 6 size
    // smallest, and the click branches set the same codes.
    when (sortByValue) {
        1 -> popup.menu.findItem(ResourceIds.id.mdate_new_first).isChecked = true
        2 -> popup.menu.findItem(ResourceIds.id.mdate_old_first).isChecked = true
        3 -> popup.menu.findItem(ResourceIds.id.mfile_name_a_z).isChecked = true
        4 -> popup.menu.findItem(ResourceIds.id.mfile_name_z_a).isChecked = true
        5 -> popup.menu.findItem(ResourceIds.id.msize_largest_first).isChecked = true
        6 -> popup.menu.findItem(ResourceIds.id.msize_smallest_first).isChecked = true
    }
    popup.setOnMenuItemClickListener { menuItem ->
        if (isSortChoice(menuItem.itemId)) {
            clearSearchQuery()
            menuItem.isChecked = true
        }
        when (menuItem.itemId) {
            // The sort header only logs an event and leaves sortByValue unchanged, yet the save
            // below still runs.
            ResourceIds.id.msort-> {
                AnalyticsHelper.logEventWithParam(
                    this,
                    "BTN_SortBy_Click",
                    "BTN_SortBy_Click",
                    "BTN_SortBy_Click",
                    false
                )
            }
            // Every sort branch follows one pattern: log the choice, set the code, then re-sort
            // whichever fragment is in home_fragment_holder.
            ResourceIds.id.msize_smallest_first -> {

                AnalyticsHelper.logEventWithParam(this,"BTN_SortBy","Size","Size_smallest_first",false)
                sortByValue=6
                val currentFrag:Fragment? =supportFragmentManager.findFragmentById(ResourceIds.id.home_fragment_holder)
                // The smart cast lets either fragment type receive the same call; a null or
                // different fragment falls through to the stored references.
                if (currentFrag is ItemsListViewPagerFragment)
                {
                    currentFrag.size_smallest_first_threedot(showHiddenItems)
                }
                else if (currentFrag is ItemsListFragment)
                {
                    currentFrag.size_smallest_first_threedot(showHiddenItems)
                }
                else
                {
                    // With no matching fragment in the holder, this tries the stored pager
                    // fragment and then, through the elvis operator, the stored list fragment; if
                    // neither is set, nothing re-sorts, but the code is still saved.
                    itemsListViewPagerFragment?.size_smallest_first_threedot(showHiddenItems)?:run {
                        itemsListFragtment?.size_smallest_first_threedot(showHiddenItems)
                    }
                }
            }
            // Code 5, the same as the first-opening default for folder 22.
            ResourceIds.id.msize_largest_first -> {
                AnalyticsHelper.logEventWithParam(this,"BTN_SortBy","Size","Size_largest_first",false)
                sortByValue=5
                val currentFrag:Fragment? =supportFragmentManager.findFragmentById(ResourceIds.id.home_fragment_holder)
                if (currentFrag is ItemsListViewPagerFragment)
                {
                    currentFrag.size_largest_first_threedot(showHiddenItems)
                }
                else if (currentFrag is ItemsListFragment)
                {
                    currentFrag.size_largest_first_threedot(showHiddenItems)
                }
                else
                {
                    itemsListViewPagerFragment?.size_largest_first_threedot(showHiddenItems)?:run {
                        itemsListFragtment?.size_largest_first_threedot(showHiddenItems)
                    }
                }
            }
            // Code 2, the same as the first-opening default for folder 267.
            ResourceIds.id.mdate_old_first -> {
                AnalyticsHelper.logEventWithParam(this,"BTN_SortBy","Date","Date_oldest",false)
                sortByValue=2
                val currentFrag:Fragment? =supportFragmentManager.findFragmentById(ResourceIds.id.home_fragment_holder)
                if (currentFrag is ItemsListViewPagerFragment)
                {
                    currentFrag.date_old_first_threedot(showHiddenItems)
                }
                else if (currentFrag is ItemsListFragment)
                {
                    currentFrag.date_old_first_threedot(showHiddenItems)
                }
                else
                {
                    itemsListViewPagerFragment?.date_old_first_threedot(showHiddenItems)?:run {
                        itemsListFragtment?.date_old_first_threedot(showHiddenItems)
                    }
                }
            }
            ResourceIds.id.mdate_new_first -> {
                AnalyticsHelper.logEventWithParam(this,"BTN_SortBy","Date","Date_newest",false)
                sortByValue=1
                val currentFrag:Fragment? =supportFragmentManager.findFragmentById(ResourceIds.id.home_fragment_holder)
                if (currentFrag is ItemsListViewPagerFragment)
                {
                    currentFrag.date_new_first_threedot(showHiddenItems)
                }
                else if (currentFrag is ItemsListFragment)
                {
                    currentFrag.date_new_first_threedot(showHiddenItems)
                }
                else
                {
                    itemsListViewPagerFragment?.date_new_first_threedot(showHiddenItems)?:run {
                        itemsListFragtment?.date_new_first_threedot(showHiddenItems)
                    }
                }
            }
            ResourceIds.id.mfile_name_a_z -> {
                AnalyticsHelper.logEventWithParam(this,"BTN_SortBy","File_Name","File_Name_a_z",false)
                sortByValue=3
                val currentFrag:Fragment? =supportFragmentManager.findFragmentById(ResourceIds.id.home_fragment_holder)
                if (currentFrag is ItemsListViewPagerFragment)
                {
                    currentFrag.file_name_a_z_threedot(showHiddenItems)
                }
                else if (currentFrag is ItemsListFragment)
                {
                    currentFrag.file_name_a_z_threedot(showHiddenItems)
                }
                else
                {
                    itemsListViewPagerFragment?.file_name_a_z_threedot(showHiddenItems)?:run {
                        itemsListFragtment?.file_name_a_z_threedot(showHiddenItems)
                    }
                }
            }
            ResourceIds.id.mfile_name_z_a -> {
                AnalyticsHelper.logEventWithParam(this,"BTN_SortBy","File_Name","File_Name_z_a",false)
                sortByValue=4
                val currentFrag:Fragment? =supportFragmentManager.findFragmentById(ResourceIds.id.home_fragment_holder)
                if (currentFrag is ItemsListViewPagerFragment)
                {
                    currentFrag.file_name_z_a_threedot(showHiddenItems)
                }
                else if (currentFrag is ItemsListFragment)
                {
                    currentFrag.file_name_z_a_threedot(showHiddenItems)
                }
                else
                {
                    itemsListViewPagerFragment?.file_name_z_a_threedot(showHiddenItems)?:run {
                        itemsListFragtment?.file_name_z_a_threedot(showHiddenItems)
                    }
                }
            }
            // Delegates the hidden-items toggle and leaves sortByValue unchanged, so the save
            // below rewrites the current code.
            ResourceIds.id.sort_show_hidden -> setupShowHidden(menuItem)
        }
        // This runs after every click, whichever item it was, including the header and show-hidden
        // items.
        if(mSortTrue)
        {
            config.saveCustomSorting(null, sortByValue)
        }
        // Returning true tells PopupMenu the click was handled.
        return@setOnMenuItemClickListener true

    }
    // The popup is shown only after the suspended reads above complete, so its checked states are
    // already set.
    popup.show()
}
