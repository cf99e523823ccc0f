package com.beldarex.hiderx.fragments

import java.io.File

/**
 * Null when no current path is set or it has no parent.
 */
internal fun parentOfCurrentPath(fragment: HiddenPhotosFragment): File? {
    val currentPath = fragment.getCurrentPath()
    return if (currentPath != null) File(currentPath).parentFile else null
}
