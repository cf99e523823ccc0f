/*
 * Holds a group of list items with its values; only selected can change after construction.
 */
package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.ListItem

data class DuplicateGroupUi(
    val type: Int,
    val items: ArrayList<ListItem>,
    val bestIndex: Int,
    val dupBytes: Long,
    val newest: Long,
    val key: String,
    var selected: Boolean,
    val isSimilar: Boolean = false
)
