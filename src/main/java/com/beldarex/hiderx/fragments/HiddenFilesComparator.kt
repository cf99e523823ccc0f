package com.beldarex.hiderx.fragments

import com.beldarex.hiderx.database.HiddenFiles

/** Orders hidden files by their first name, case ignored. */
class HiddenFilesComparator : Comparator<HiddenFiles> {
    override fun compare(a: HiddenFiles, b: HiddenFiles) = a.originalName.compareTo(b.originalName, ignoreCase = true)
}
