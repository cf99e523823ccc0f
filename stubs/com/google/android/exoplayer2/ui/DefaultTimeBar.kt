// Stand-in for ExoPlayer 2's UI (exoplayer-ui): the time bar view, drawn plain: a track played up
// to the position with a thumb there; a drag moves the thumb and, when it ends, tells the scrub
// listeners the position.
package com.google.android.exoplayer2.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class DefaultTimeBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    fun interface OnScrubListener { fun onScrubStop(timeBar: DefaultTimeBar, position: Long, canceled: Boolean) }

    private val listeners = ArrayList<OnScrubListener>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var scrubbing = false
    private var position = 0L
    private var duration = 0L

    fun addListener(listener: OnScrubListener) { listeners.add(listener) }

    /** Ignored while the user drags. */
    fun setPosition(position: Long) { if (!scrubbing) { this.position = position; invalidate() } }

    fun setDuration(duration: Long) { this.duration = duration; invalidate() }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (duration <= 0) return false
        position = (duration * (event.x - paddingLeft) / (width - paddingLeft - paddingRight)).toLong().coerceIn(0, duration)
        invalidate()
        scrubbing = event.actionMasked != MotionEvent.ACTION_UP && event.actionMasked != MotionEvent.ACTION_CANCEL
        if (!scrubbing) listeners.forEach { it.onScrubStop(this, position, event.actionMasked == MotionEvent.ACTION_CANCEL) }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val d = resources.displayMetrics.density
        val y = height / 2f
        val x = paddingLeft + (width - paddingLeft - paddingRight) * (if (duration > 0) position.toFloat() / duration else 0f)
        paint.color = Color.GRAY
        canvas.drawRect(paddingLeft.toFloat(), y - 2 * d, (width - paddingRight).toFloat(), y + 2 * d, paint)
        paint.color = Color.WHITE
        canvas.drawRect(paddingLeft.toFloat(), y - 2 * d, x, y + 2 * d, paint)
        canvas.drawCircle(x, y, 6 * d, paint)
    }
}
