package dimension

import androidx.fragment.app.Fragment

object DimensionUtils {
    /** A dimension resource of the fragment's context in whole pixels. */
    @JvmStatic fun getDimensionPixelSize(fragment: Fragment, resId: Int): Int =
        fragment.resources.getDimensionPixelSize(resId)
}
