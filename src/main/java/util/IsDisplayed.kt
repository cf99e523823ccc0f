package util

import android.view.View

/** True when the view and all its parents are visible. */
fun View.isDisplayed() = isShown
