package com.simplemobiletools.filemanager.pro.fragments

import com.simplemobiletools.commons.ListItem
import java.util.ArrayList

/**
 * Invalidates the options menu when an activity is attached, then passes listItems and
 * isHeaderShow() to addItems.
 */
internal fun ItemsFragment.refreshItems(listItems: ArrayList<ListItem>) {
    activity?.invalidateOptionsMenu()
    addItems(listItems, isHeaderShow())
}
