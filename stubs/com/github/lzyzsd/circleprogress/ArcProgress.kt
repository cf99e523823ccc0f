// Stand-in for the circleprogress library's ArcProgress (not served here): an arc with the
// percentage in its middle; only the members the app calls.
package com.github.lzyzsd.circleprogress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class ArcProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val stroke = 8f * resources.displayMetrics.density
    private val arc = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = stroke; strokeCap = Paint.Cap.ROUND }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private var finishedColor = Color.DKGRAY
    private val box = RectF()
    var max = 100
        set(v) { field = v; invalidate() }
    var progress = 0
        private set

    fun setProgress(p: Int) { progress = p.coerceIn(0, max); invalidate() }
    fun setFinishedStrokeColor(c: Int) { finishedColor = c; invalidate() }
    fun setTextSize(px: Float) { text.textSize = px; invalidate() }
    fun setTextColor(c: Int) { text.color = c; invalidate() }

    override fun onDraw(canvas: Canvas) {
        box.set(stroke, stroke, width - stroke, height - stroke)
        arc.color = Color.LTGRAY
        canvas.drawArc(box, 144f, 252f, false, arc)
        arc.color = finishedColor
        if (max > 0) canvas.drawArc(box, 144f, 252f * progress / max, false, arc)
        canvas.drawText("$progress%", width / 2f, height / 2f + text.textSize / 3, text)
    }
}
