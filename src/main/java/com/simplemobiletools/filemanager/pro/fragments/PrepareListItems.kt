package com.simplemobiletools.filemanager.pro.fragments

import com.simplemobiletools.commons.ListItem
import java.util.ArrayList

internal fun ItemsFragment.prepareListItems(listItems: ArrayList<ListItem>) {
    // Sorts listItems in place by ListItem's natural ordering; nothing is returned.
    listItems.sort()
}
