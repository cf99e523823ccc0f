/*
 * Visibility helpers that change the view only when needed.
 */
package app.docs

import android.view.View

fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

fun View.show() {
    if (!isVisible()) {
        visibility = View.VISIBLE
    }
}

/**
 * Because makeInvisible acts only on a visible view, true leaves a GONE view GONE.
 */
fun View.setInvisibleIf(cond: Boolean) {
    if (cond) {
        makeInvisible()
    } else {
        show()
    }
}


fun View.makeInvisible() {
    if (isVisible()) {
        visibility = View.INVISIBLE
    }
}

/**
 * GONE frees the layout space, unlike makeInvisible.
 */
fun View.hide() {
    if (isVisible()) {
        visibility = View.GONE
    }
}
