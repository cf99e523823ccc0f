/*
 * Small View and ImageView setters for animation, background, image, touch listener and
 * visibility.
 */
package ui.helpers

import android.graphics.Bitmap
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView

fun View.setViewAnimation(animation: Animation?) {
    this.animation = animation
}

fun View.setBackgroundResource(resId: Int) {
    setBackgroundResource(resId)
}

/**
 * A null bitmap keeps whatever image is already shown.
 */
fun ImageView.setBitmapIfPresent(bitmap: Bitmap?) {
    bitmap?.let { setImageBitmap(it) }
}

fun View.setTouchListener(listener: View.OnTouchListener?) {
    setOnTouchListener(listener)
}

fun ImageView.setImageResource(resId: Int) = setImageResource(resId)

/**
 * Only the three platform visibility constants pass through; any other code, say 5, hides the view
 * as GONE.
 */
fun View.setVisibilityCode(code: Int) {
    visibility = when (code) {
        View.VISIBLE -> View.VISIBLE
        View.INVISIBLE -> View.INVISIBLE
        View.GONE -> View.GONE
        else -> View.GONE
    }
}

/**
 * false means GONE, so the view also stops taking layout space.
 */
fun View.setVisibleFlag(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
