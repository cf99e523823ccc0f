package com.simplemobiletools.commons

import android.view.View

/** Shows (VISIBLE) or hides (GONE) a view; callable from Java and Kotlin. */
object ViewVisibility {
    @JvmStatic
    fun show(view: View) = view.showView()

    @JvmStatic
    fun hide(view: View) = view.hideView()
}
