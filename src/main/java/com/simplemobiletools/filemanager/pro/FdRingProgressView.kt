/*
 * Draws a circular progress indicator: a dashed guide circle outside, a ring-shaped track, a
 * filled disc inside it, and a rounded arc sweeping clockwise from the top in proportion to
 * progress. Progress changes only through animateTo, setProgressNow and reset, and each one goes
 * through the private setter, which clamps the value, skips unchanged values, notifies
 * onProgressChanged and redraws. Increases animate through a single shared ValueAnimator, while
 * decreases apply at once. After detaching, animateTo and setProgressNow do nothing until the view
 * is attached again.
 */
package com.simplemobiletools.filemanager.pro

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.simplemobiletools.commons.R

/**
 * 円形のトラック上に、0〜1 の進捗を上端から時計回りの弧で描く View。
 *
 * 外側に破線のガイド円、内側に塗りつぶしの円盤を重ねて描画する。
 */
internal class FdRingProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {
    private val density = resources.displayMetrics.density
    private val ringWidth = 14f * density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        color = color(R.attr.h)
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        strokeCap = Paint.Cap.ROUND
        color = color(R.attr.d)
    }
    private val guidePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 1f * density
        color = color(R.attr.g)
        pathEffect = DashPathEffect(floatArrayOf(3f * density, 4f * density), 0f)
    }

    private val discPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = color(R.attr.j)
    }

    private val arcBounds = RectF()
    var progress: Float = 0f
        private set(value) {
            // For example, 1.3 becomes 1 and -0.2 becomes 0.
            val clamped = value.coerceIn(0f, 1f)
            // Repeated values trigger neither the callback nor a redraw.
            if (field == clamped) {
                return
            }

            field = clamped
            onProgressChanged?.invoke(clamped)
            invalidate()
        }

    var onProgressChanged: ((Float) -> Unit)? = null

    private var released = false

    private var animator: ValueAnimator? = null

    private fun color(attrId: Int): Int {
        return context.fdColor(attrId)
    }

    /** 目標値が現在値より大きいときだけアニメーションし、それ以外は即座に反映する。 */
    fun animateTo(target: Float, durationMs: Long) {
        if (released) {
            return
        }

        val start = progress
        val clamped = target.coerceIn(0f, 1f)
        // For example, at progress 0.6 a target of 0.4 jumps straight there, and a target of 0.6
        // ends in the setter's no-op.
        if (clamped <= start) {
            setProgressNow(clamped)
            return
        }

        // The previous animation is cancelled so that two animators never write progress at once.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(start, clamped).apply {
            // Short durations are raised to a floor, so 50 ms becomes 150 ms.
            duration = durationMs.coerceAtLeast(150L)
            interpolator = DecelerateInterpolator()
            // Each frame goes through the setter, so onProgressChanged fires on every frame.
            addUpdateListener { progress = it.animatedValue as Float }
            start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        released = false
    }

    override fun onDetachedFromWindow() {
        released = true
        animator?.cancel()
        animator = null
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        val outerRadius = minOf(width, height) / 2f
        // This radius is the ring's centre line. For a 200 px view at density 1, outerRadius is
        // 100 and radius is 86. The stroke spans 79 to 93, and the guide circle sits at 86 + 7 + 5
        // = 98.
        val radius = outerRadius - ringWidth

        canvas.drawCircle(cx, cy, radius + ringWidth / 2f + 5f * density, guidePaint)

        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius)
        canvas.drawCircle(cx, cy, radius, trackPaint)
        // The disc reaches exactly to the track's inner edge, 79 in the example above.
        canvas.drawCircle(cx, cy, radius - ringWidth / 2f, discPaint)

        if (progress > 0f) {
            // -90 degrees is the top of the circle, so progress 0.25 sweeps a quarter turn.
            canvas.drawArc(arcBounds, -90f, 360f * progress, false, progressPaint)
        }
    }

    fun reset() {
        animator?.cancel()
        animator = null
        // Unlike setProgressNow, reset also works after detaching.
        progress = 0f
    }

    fun setProgressNow(value: Float) {
        if (released) {
            return
        }

        animator?.cancel()
        animator = null
        progress = value
    }
}
