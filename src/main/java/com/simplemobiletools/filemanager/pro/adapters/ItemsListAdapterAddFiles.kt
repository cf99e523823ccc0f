package com.simplemobiletools.filemanager.pro.adapters

import com.simplemobiletools.commons.t_2
import com.simplemobiletools.commons.ListItem as a_2

// A single given item replaces the selection; the list that was used is returned
internal fun addFilesCoroutine(
    listItem: t_2?,
    selectedItems: ArrayList<a_2>,
    pathss: ArrayList<String>?,
): ArrayList<a_2> {
    val source = listItem?.let { arrayListOf<a_2>(it) } ?: selectedItems
    for (item in source) {
        // Only items where w() is true are added; a null pathss still returns source.
        if (item.w()) {
            pathss?.add(item.q())
        }
    }
    return source
}
