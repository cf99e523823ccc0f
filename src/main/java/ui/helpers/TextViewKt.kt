/*
 * Forwards colour, text and size to TextView setters; the size goes through textSize, which the
 * platform reads in sp.
 */
package ui.helpers

import android.widget.TextView

fun TextView.setTextColor(color: Int) = this.setTextColor(color)

fun TextView.setTextSequence(text: CharSequence?) {
    this.text = text
}

fun TextView.setTextSizeSp(size: Float) {
    this.textSize = size
}
