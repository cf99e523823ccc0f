/*
 * Switches a TextView between one line and unlimited lines, and sets text size in raw pixels.
 */
package ui.text

import android.util.TypedValue
import android.widget.TextView

fun TextView.disableMultilineText() {
    minLines = 1
    maxLines = 1
    isSingleLine = true
}

fun TextView.enableMultilineText() {
    minLines = 0
    // Int.MAX_VALUE removes the line cap.
    maxLines = Int.MAX_VALUE
    isSingleLine = false
}

fun TextView.setSingleLineTextEnabled(enabled: Boolean) {
    if (enabled) disableMultilineText() else enableMultilineText()
}

fun TextView.setTextSizeInPx(size: Float) {
    // COMPLEX_UNIT_PX takes the size in pixels, so no density scaling is applied, unlike the
    // sp-based textSize setter.
    setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
}
