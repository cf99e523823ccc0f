package touch

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** A touch listener that reports a tap: a press released inside the view. */
abstract class TapTouchListener : View.OnTouchListener {
    abstract fun onTap()

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && event.x >= 0 && event.y >= 0 && event.x <= v.width && event.y <= v.height) onTap()
        return true
    }
}
