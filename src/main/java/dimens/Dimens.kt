package dimens

import androidx.fragment.app.Fragment

/** A dimension resource in whole pixels. */
fun Fragment.getDimen(resId: Int): Int = resources.getDimensionPixelSize(resId)
