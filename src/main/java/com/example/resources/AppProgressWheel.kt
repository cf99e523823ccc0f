/*
 * Draws a 270-degree blue arc that, while spinning, turns 10 degrees per frame. onDraw advances
 * the angle and asks for the next animation frame itself, so spin and stopSpinning only set the
 * flag and redraw.
 */
package com.example.resources

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** An indeterminate spinner: an arc that turns while spinning. */
class AppProgressWheel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4 * resources.displayMetrics.density
        color = 0xFF2196F3.toInt()
    }
    private val oval = RectF()
    private var angle = 0f
    var isSpinning = true
        private set

    fun spin() {
        isSpinning = true
        invalidate()
    }

    fun stopSpinning() {
        isSpinning = false
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val inset = paint.strokeWidth
        oval.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(oval, angle, 270f, false, paint)
        if (isSpinning) {
            // Wraps at 360, e.g. 350 + 10 gives 0; stopping leaves the arc at its last angle.
            angle = (angle + 10f) % 360f
            postInvalidateOnAnimation()
        }
    }
}
