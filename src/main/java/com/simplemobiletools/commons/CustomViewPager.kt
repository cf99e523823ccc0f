package com.simplemobiletools.commons

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A ViewPager whose swiping can be switched off (e.g. while items are selected). */
class CustomViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private var pagingEnabled = true

    fun setPagingEnabled(enabled: Boolean) { pagingEnabled = enabled }

    override fun onInterceptTouchEvent(ev: MotionEvent) = pagingEnabled && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent) = pagingEnabled && super.onTouchEvent(ev)

    /** Told by a page to switch paging. */
    interface PagingController {
        fun disablePager(disable: Boolean)
    }
}
