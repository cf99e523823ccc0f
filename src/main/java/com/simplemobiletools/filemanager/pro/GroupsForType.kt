package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.t_2

// Groups the files of the given type, leaving out files under 100 KB unless tiny files are included.
private suspend fun groupsForType(
    includeTiny: Boolean,
    files: List<t_2>,
    type: Int
): ArrayList<ArrayList<t_2>> {
    // 102400 is 100 × 1024; a file of exactly that size is kept.
    val pool = if (includeTiny) files else files.filter { it.S() >= 102400L }
    return DuplicateFinder.groupsFor(type, pool)
}
