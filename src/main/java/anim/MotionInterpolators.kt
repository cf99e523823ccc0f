package anim

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator

/** Easing of views that come in (slow down at the end) and go out (speed up). */
object MotionInterpolators {
    fun enter(): Interpolator = DecelerateInterpolator()
    fun exit(): Interpolator = AccelerateInterpolator()
}
