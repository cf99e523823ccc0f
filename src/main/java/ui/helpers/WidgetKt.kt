/*
 * Setters for a LinearLayout's height, an image button's image and tag, and a TextView's text.
 */
package ui.helpers

import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton

fun LinearLayout.setLayoutHeight(height: Int) {
    // Needs existing layout params; assigning them back afterwards makes the view pick up the new
    // height.
    val params = layoutParams
    params.height = height
    layoutParams = params
}

fun AppCompatImageButton.setButtonImage(resId: Int) = setImageResource(resId)

fun AppCompatImageButton.setButtonTag(tag: String?) {
    this.tag = tag
}

fun TextView.setTextValue(text: String?) {
    this.text = text
}
