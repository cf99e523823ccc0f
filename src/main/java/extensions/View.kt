package extensions

import android.view.View
import android.widget.TextView
import ui.helpers.setVisibleFlag

/** The trimmed text of a field. */
val TextView.value get() = text.toString().trim()

/** Shown when [visible], else gone. */
fun View.setVisibleIf(visible: Boolean) = setVisibleFlag(visible)
