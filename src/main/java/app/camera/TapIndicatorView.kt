/*
 * Draws a stroked circle at a touch point and hides it shortly after. showAt stores the point and
 * marks the view visible, which invalidates it so onDraw paints the circle, and posts a hide 500
 * ms later; each new tap cancels the pending hide, so the circle lasts until 500 ms after the last
 * tap.
 */
package app.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.view.ViewGroup
import com.beldarex.hiderx.HiderUtils

class TapIndicatorView(context: Context) : ViewGroup(context) {
    private val hideDelayMs = 500L
    private val radius = 50f

    private var visible = false
    private var touchX = 0f
    private var touchY = 0f

    private var handler: Handler
    private var paint: Paint

    private fun hideIndicator() {
        setVisible(false)
    }

    /**
     * Draws the indicator circle at the given coordinates and hides it after a delay.
     */
    fun showAt(x: Float, y: Float) {
        touchX = x
        touchY = y

        setVisible(true)

        with(handler) {
            removeCallbacksAndMessages(null)
            postDelayed({ hideIndicator() }, hideDelayMs)
        }
    }

    fun setVisible(visible: Boolean) {
        this.visible = visible
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (visible) {
            canvas.drawCircle(touchX, touchY, radius, paint)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Required by ViewGroup; there are no children to lay out
    }

    fun setStrokeColor(color: Int) {
        // Only the paint changes here; the new color appears on the next redraw.
        paint.color = color
    }

    init {
        // A ViewGroup skips onDraw by default; this turns drawing on.
        setWillNotDraw(false)
        handler = Handler()
        paint = Paint().apply {
            style = Paint.Style.STROKE
            color = HiderUtils.getThemeColor(context, "primaryColor")
            strokeWidth = 2f }
    }
}
