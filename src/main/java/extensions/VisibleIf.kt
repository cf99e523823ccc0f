package extensions

import android.view.View
import ui.helpers.setVisibleFlag

/** Shown when [visible], else gone. */
fun View.setVisibleIf(visible: Boolean) = setVisibleFlag(visible)
