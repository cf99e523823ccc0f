/*
 * Rectangle paired with an integer weight.
 */
package app.docs

import android.graphics.Rect

data class FocusAreaDocScanner(val rect: Rect, val weight: Int)
