package com.beldarex.hiderx.camera

import android.util.Size

// Orders sizes by area, largest first
internal class SizeAreaComparator : Comparator<Size> {

    override fun compare(lhs: Size, rhs: Size): Int {
        // Arguments are swapped so larger areas sort first, e.g. 1920x1080 before 1280x720.
        return compareValues(rhs.width * rhs.height, lhs.width * lhs.height)
    }
}
