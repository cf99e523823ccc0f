/*
 * Builds and shows the activity's three-dot popup menu with sort, create-folder and show-hidden
 * entries. Before showing, it reads the show-hidden setting and the stored sort code from config
 * on the IO dispatcher and checks the matching items. Each sort choice logs an analytics event,
 * sets the activity's sortByValue (1–6), and asks whichever list fragment is active to re-sort,
 * passing the hidden-items flag captured when the menu opened. After any click the sort code is
 * written back to config unless a first-open fixed sort was applied to this menu. Call it from a
 * coroutine on the main thread, because it creates and shows a PopupMenu and each IO read returns
 * to the caller's context.
 */
package com.simplemobiletools.filemanager.pro.activities

import android.view.View
import android.widget.PopupMenu
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.example.resources.runOnMainDispatcher
import com.simplemobiletools.filemanager.pro.ItemsListFragment
import com.simplemobiletools.filemanager.pro.ItemsListViewPagerFragment
import com.simplemobiletools.filemanager.pro.R
import com.simplemobiletools.filemanager.pro.extensions.config
import app.data.AnalyticsHelper

internal suspend fun FileManagerMainActivity.showThreeDotMenu() {
    val anchor: View = binding.threedot
    val menu = PopupMenu(this, anchor)
    // Computed once per opening; every sort branch below passes this same snapshot, even if
    // show-hidden is toggled later.
    val showHidden = runOnMainDispatcher { hiddenItemsShow(this@showThreeDotMenu) }
    menu.menuInflater.inflate(R.menu.menu, menu.menu)

    // Only folderClick 14 hides the create-folder entry; every other item stays as inflated.
    if (folderClick == 14) {
        menu.menu.findItem(R.id.create_new_folder).isVisible = false
    }

    // Captured by the click listener, so a given menu instance either saves the sort after every
    // click or never does.
    var saveSorting = true

    val setting_shohidden = menu.menu.findItem(R.id.settings_show_hidden)

    val showHiddenChecked = withContext(Dispatchers.IO) {
        showHiddenConfig(this@showThreeDotMenu)
    }
    setting_shohidden.isChecked = showHiddenChecked


    // Start from the stored sort code; the two first-open overrides below may replace it.
    val getCurrentSortByValue = withContext(Dispatchers.IO) {
        folderSortingConfig(this@showThreeDotMenu)
    }
    sortByValue = getCurrentSortByValue

    // on first open these folders use a fixed sort that is not saved
    if (folderClick == 22 && firstTimeValue) {
        // Example: folderClick 22 with firstTimeValue true checks size_largest_first (5);
        // firstTimeValue turns false, so later openings use the config value unless firstTimeValue
        // is set again.
        sortByValue = 5
        saveSorting = false
        firstTimeValue = false
    }

    // Same pattern for folderClick 267, fixing date_old_first (2) and leaving this menu's clicks
    // unsaved.
    if (folderClick == 267 && firstTimeValue) {
        sortByValue = 2
        saveSorting = false
        firstTimeValue = false
    }

    // The codes match those set by the click branches below; any other value leaves no sort item
    // checked.
    when (sortByValue) {
        1 -> menu.menu.findItem(R.id.date_new_first).isChecked = true
        2 -> menu.menu.findItem(R.id.date_old_first).isChecked = true
        3 -> menu.menu.findItem(R.id.file_name_a_z).isChecked = true
        4 -> menu.menu.findItem(R.id.file_name_z_a).isChecked = true
        5 -> menu.menu.findItem(R.id.size_largest_first).isChecked = true
        6 -> menu.menu.findItem(R.id.size_smallest_first).isChecked = true
        else -> {}
    }

    val activity = this
    menu.setOnMenuItemClickListener { item ->
        if (activity.isSortChoice(item.itemId)) {
            activity.clearSearchQuery()
            item.isChecked = true
        }

        when (item.itemId) {

            // The sort entry only logs an event; it changes no sort state.
            R.id.sort -> {
                AnalyticsHelper.logEventWithParam(
                    activity,
                    "BTN_SortBy_Click",
                    "BTN_SortBy_Click",
                    "BTN_SortBy_Click",
                    false
                )
            }

            R.id.size_smallest_first -> {
                AnalyticsHelper.logEventWithParam(
                    activity,
                    "BTN_SortBy",
                    "Size",
                    "Size_smallest_first",
                    false
                )
                // Set before dispatch so the save at the end of the listener persists code 6.
                activity.sortByValue = 6
                // The fragment in home_fragment_holder is used when it has a matching type;
                // otherwise the cached view-pager fragment is tried and, through the elvis, the
                // cached list fragment, and if neither exists nothing is re-sorted.
                when (val fragment = activity.supportFragmentManager.findFragmentById(R.id.home_fragment_holder)) {
                    is ItemsListViewPagerFragment -> {
                        fragment.size_smallest_first_threedot(showHidden)
                    }

                    is ItemsListFragment -> {
                        fragment.size_smallest_first_threedot(showHidden)
                    }

                    else -> {
                        activity.itemsListViewPagerFragment?.size_smallest_first_threedot(showHidden)
                            ?: run {
                                activity.itemsListFragtment?.size_smallest_first_threedot(showHidden)
                            }
                    }
                }
            }

            R.id.size_largest_first -> {
                AnalyticsHelper.logEventWithParam(
                    activity,
                    "BTN_SortBy",
                    "Size",
                    "Size_largest_first",
                    false
                )
                // Code 5 is also what the when above checks as size_largest_first on the next
                // opening.
                activity.sortByValue = 5

                when (val fragment = activity.supportFragmentManager.findFragmentById(R.id.home_fragment_holder)) {
                    is ItemsListViewPagerFragment -> {
                        fragment.size_largest_first_threedot(showHidden)
                    }

                    is ItemsListFragment -> {
                        fragment.size_largest_first_threedot(showHidden)
                    }

                    else -> {
                        activity.itemsListViewPagerFragment?.size_largest_first_threedot(showHidden)
                            ?: run {
                                activity.itemsListFragtment?.size_largest_first_threedot(showHidden)
                            }
                    }
                }
            }

            R.id.date_old_first -> {
                AnalyticsHelper.logEventWithParam(
                    activity,
                    "BTN_SortBy",
                    "Date",
                    "Date_oldest",
                    false
                )
                // Code 2 is the same value the folderClick 267 first-open override uses.
                activity.sortByValue = 2
                when (val fragment = activity.supportFragmentManager.findFragmentById(R.id.home_fragment_holder)) {
                    is ItemsListViewPagerFragment -> {
                        fragment.date_old_first_threedot(showHidden)
                    }

                    is ItemsListFragment -> {
                        fragment.date_old_first_threedot(showHidden)
                    }

                    else -> {
                        activity.itemsListViewPagerFragment?.date_old_first_threedot(showHidden)
                            ?: run {
                                activity.itemsListFragtment?.date_old_first_threedot(showHidden)
                            }
                    }
                }
            }

            R.id.date_new_first -> {
                AnalyticsHelper.logEventWithParam(
                    activity,
                    "BTN_SortBy",
                    "Date",
                    "Date_newest",
                    false
                )
                // Code 1 maps back to date_new_first when the menu is rebuilt.
                activity.sortByValue = 1
                when (val fragment = activity.supportFragmentManager.findFragmentById(R.id.home_fragment_holder)) {
                    is ItemsListViewPagerFragment -> {
                        fragment.date_new_first_threedot(showHidden)
                    }

                    is ItemsListFragment -> {
                        fragment.date_new_first_threedot(showHidden)
                    }

                    else -> {
                        activity.itemsListViewPagerFragment?.date_new_first_threedot(showHidden)
                            ?: run {
                                activity.itemsListFragtment?.date_new_first_threedot(showHidden)
                            }
                    }
                }
            }

            R.id.file_name_a_z -> {
                AnalyticsHelper.logEventWithParam(
                    activity,
                    "BTN_SortBy",
                    "File_Name",
                    "File_Name_a_z",
                    false
                )
                // Code 3 maps back to file_name_a_z when the menu is rebuilt.
                activity.sortByValue = 3
                when (val fragment = activity.supportFragmentManager.findFragmentById(R.id.home_fragment_holder)) {
                    is ItemsListViewPagerFragment -> {
                        fragment.file_name_a_z_threedot(showHidden)
                    }

                    is ItemsListFragment -> {
                        fragment.file_name_a_z_threedot(showHidden)
                    }

                    else -> {
                        activity.itemsListViewPagerFragment?.file_name_a_z_threedot(showHidden) ?: run {
                            activity.itemsListFragtment?.file_name_a_z_threedot(showHidden)
                        }
                    }
                }
            }

            R.id.file_name_z_a -> {
                AnalyticsHelper.logEventWithParam(
                    activity,
                    "BTN_SortBy",
                    "File_Name",
                    "File_Name_z_a",
                    false
                )
                // Code 4 maps back to file_name_z_a when the menu is rebuilt.
                activity.sortByValue = 4
                when (val fragment = activity.supportFragmentManager.findFragmentById(R.id.home_fragment_holder)) {
                    is ItemsListViewPagerFragment -> {
                        fragment.file_name_z_a_threedot(showHidden)
                    }

                    is ItemsListFragment -> {
                        fragment.file_name_z_a_threedot(showHidden)
                    }

                    else -> {
                        activity.itemsListViewPagerFragment?.file_name_z_a_threedot(showHidden) ?: run {
                            activity.itemsListFragtment?.file_name_z_a_threedot(showHidden)
                        }
                    }
                }
            }

            R.id.create_new_folder -> {
                // This branch leaves sortByValue as it is, but the save below still runs.
                activity.createNewItem()
            }

            R.id.settings_show_hidden -> {
                // Receives the tapped item itself; the showHidden snapshot taken at menu creation
                // is not refreshed here.
                activity.setupShowHidden(item)
            }
        }

        // Runs after every item, sort or not, re-saving the current code. Example: on a first-open
        // folderClick 22 menu, tapping A–Z sets sortByValue to 3, but saveSorting is false, so
        // config keeps its previous value.
        if (saveSorting) {
            activity.config.saveCustomSorting(null, activity.sortByValue)
        }
        // Returning true marks the click as handled by this listener.
        true
    }
    // Shown only after the checked states and the listener are in place, so the first tap is
    // already handled.
    menu.show()
}
