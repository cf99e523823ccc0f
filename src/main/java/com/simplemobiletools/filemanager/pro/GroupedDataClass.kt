package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.UnitResult

/**
 * Holds items together with a date value and a folder label.
 */
data class GroupedDataClass(
    val list: List<UnitResult>,
    val date: Long,
    val folder:String
)
