/*
 * Carries recently updated files as keys and ListItem groups, plus a count starting at zero.
 */
package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.ListItem

data class RecentUpdatedFiles(

    val mKeys: List<String>?,
    val mValues: List<MutableList< ListItem >>?,
    var totalCount: Int = 0

)
