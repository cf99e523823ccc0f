package com.simplemobiletools.commons

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

fun View.hideView() { visibility = View.GONE }

fun View.showView() { visibility = View.VISIBLE }

/** Slides the view open from no height to its own. */
fun View.expand() {
    measure(View.MeasureSpec.makeMeasureSpec((parent as? View)?.width ?: 0, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
    animateHeight(0, measuredHeight) {}
    visibility = View.VISIBLE
}

/** Slides the view shut, then hides it. */
fun View.collapse() = animateHeight(height, 0) { visibility = View.GONE }

private fun View.animateHeight(from: Int, to: Int, end: () -> Unit) {
    layoutParams.height = from
    ValueAnimator.ofInt(from, to).apply {
        duration = 200
        addUpdateListener {
            val done = it.animatedFraction == 1f
            layoutParams.height = if (done) ViewGroup.LayoutParams.WRAP_CONTENT else it.animatedValue as Int
            if (done) end()
            requestLayout()
        }
        start()
    }
}

fun View.beVisible() = showView()
fun View.visible() = showView()
fun View.makeVisible() = showView()
fun View.gone() = hideView()
fun View.makeGone() = hideView()

/** Expanded and collapsed states of a sheet; the caller's transition animates the change. */
fun View.applyExpandedState() = showView()
fun View.applyCollapsedState() = hideView()
