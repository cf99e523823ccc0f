package lib.scan.commons.views

import android.view.View
import clicks.ClickExtensions

/** Runs [action] when the view is tapped. */
fun View.tap(action: () -> Unit) = ClickExtensions.onClick(this, action)
