package com.torvefen.docskanner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image view that shows its picture in a circle (the camera screen's last-photo thumbnail). */
class CircleImageViewDocScanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    private val clip = Path()

    override fun onDraw(canvas: Canvas) {
        clip.reset()
        clip.addCircle(width / 2f, height / 2f, minOf(width, height) / 2f, Path.Direction.CW)
        canvas.clipPath(clip)
        super.onDraw(canvas)
    }
}
