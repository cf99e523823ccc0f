package com.velvatra.videodownloader.utils

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

/** The browser's page view; it remembers where it was last touched (for the page's long-press menu). */
class TouchableWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    var lastTouchX = 0f
        private set
    var lastTouchY = 0f
        private set

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        lastTouchX = event.x
        lastTouchY = event.y
        return super.onTouchEvent(event)
    }
}
