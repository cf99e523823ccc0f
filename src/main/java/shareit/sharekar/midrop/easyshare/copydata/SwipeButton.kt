/*
 * A drag control. onTouchEvent slides the thumb across the FrameLayout. On release, the thumb
 * either locks at the end and tells the listener, or animates back through reset. Once active,
 * touches no longer move the thumb until reset is called, so the caller decides when it can be
 * swiped again. The listener is only ever called with true.
 */
package shareit.sharekar.midrop.easyshare.copydata

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/** A track with a thumb: dragging the thumb past 80% of the track turns the button active. */
class SwipeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    fun interface OnStateChangeListener {
        fun onStateChange(active: Boolean)
    }

    private var listener: OnStateChangeListener? = null
    private var active = false
    private var downX = 0f
    private val thumb = View(context).apply { setBackgroundResource(R.drawable.share_icon) }

    init {
        // The thumb is 48 dp wide, e.g. 96 px at density 2.0, and as tall as the track.
        addView(thumb, LayoutParams((48 * resources.displayMetrics.density).toInt(), LayoutParams.MATCH_PARENT))
    }

    fun setOnStateChangeListener(listener: OnStateChangeListener?) {
        this.listener = listener
    }

    /** Back to the start, inactive. */
    fun reset() {
        active = false
        thumb.animate().translationX(0f).setDuration(200).start()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The thumb's travel; 0 before layout or when the track is narrower than the thumb.
        val max = (width - thumb.width).coerceAtLeast(0).toFloat()
        when (event.actionMasked) {
            // Keeps the finger's offset into the thumb, so the drag does not jump.
            MotionEvent.ACTION_DOWN -> downX = event.x - thumb.translationX
            MotionEvent.ACTION_MOVE -> if (!active) thumb.translationX = (event.x - downX).coerceIn(0f, max)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Example: width 400 and thumb 96 give max 304, so a release at 243.2 px or more
                // activates.
                if (!active && max > 0 && thumb.translationX >= max * 0.8f) {
                    active = true
                    thumb.translationX = max
                    listener?.onStateChange(true)
                } else if (!active) reset()
            }
        }
        // Consumes every event, so MOVE and UP reach this view after DOWN.
        return true
    }
}
