/*
 * Holds a list of items together with a date value and a folder string.
 */
package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.ListItem

data class GroupedDataClass(
    val list: List<ListItem>,
    val date: Long,
    val folder:String
)
