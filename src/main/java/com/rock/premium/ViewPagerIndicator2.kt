/*
 * Draws dots for a ViewPager2's pages. attachViewPager reads the page count and current page, then
 * registers a callback that refreshes both on each page change and redraws. onDraw centres the row
 * in the view.
 */
package com.rock.premium

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2

/** A row of dots, one per page of a [ViewPager2]; the current page's dot is filled. */
class ViewPagerIndicator2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * 4 dp turned into pixels.
     */
    private val radius = 4 * resources.displayMetrics.density
    private var count = 0
    private var current = 0

    fun attachViewPager(pager: ViewPager2) {
        count = pager.adapter?.itemCount ?: 0
        current = pager.currentItem
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Reread on each change, so pages added after attaching appear on the next page
                // change.
                count = pager.adapter?.itemCount ?: 0
                current = position
                invalidate()
            }
        })
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val step = radius * 3
        // The first centre is set so the row sits in the middle: with 3 dots, radius 4 px (step
        // 12) and width 100, the dots fall at 38, 50 and 62.
        var x = (width - step * (count - 1)) / 2f
        for (i in 0 until count) {
            paint.color = if (i == current) Color.DKGRAY else Color.LTGRAY
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += step
        }
    }
}
