/*
 * Draws page dots for a ViewPager. setViewPager stores the pager, takes its current page and
 * registers a listener that updates current and redraws. onMeasure sizes the row from the
 * adapter's page count, and onDraw reads that count again to place the dots.
 */
package com.simplemobiletools.filemanager.pro

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/** A row of dots under a ViewPager: one per page, the current one filled. */
class CirclePageIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {
    private val density = resources.displayMetrics.density
    /**
     * 4 dp, so each dot is 8 dp wide and the gaps between dots are 4 dp.
     */
    private val radius = 4 * density
    private val pagePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x33000000 }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF282361.toInt() }
    private var pager: ViewPager? = null
    private var current = 0

    fun setViewPager(viewPager: ViewPager) {
        pager = viewPager
        // Read at attach time so the first draw matches the page already showing.
        current = viewPager.currentItem
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                current = position
                invalidate()
            }
        })
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = pager?.adapter?.count ?: 0
        // Dots plus one radius-wide gap between each pair. For 3 pages at radius 4: 24 + 8 = 32,
        // plus padding, plus 1 to cover truncation by toInt. With 0 pages the gap count is kept at
        // 0 instead of going negative.
        val w = (paddingLeft + paddingRight + count * 2 * radius + (count - 1).coerceAtLeast(0) * radius + 1).toInt()
        val h = (paddingTop + paddingBottom + 2 * radius + 1).toInt()
        // resolveSize lets an exact or at-most limit from the parent override the wanted size.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Draws nothing with no pager, no adapter or no pages.
        val count = pager?.adapter?.count ?: return
        if (count == 0) return
        // One dot diameter plus one gap between centres.
        val step = 3 * radius
        // Centred in the view.
        val left = (width - (count * 2 * radius + (count - 1) * radius)) / 2 + radius
        val cy = height / 2f
        // For a width of 100 with 3 dots at radius 4: left = (100 - 32) / 2 + 4 = 38, so the
        // centres sit at 38, 50 and 62.
        for (i in 0 until count) canvas.drawCircle(left + i * step, cy, radius, if (i == current) fillPaint else pagePaint)
    }
}
