package listeners

import touch.TapTouchListener

/** A touch listener that reports a click: a press released inside the view. */
abstract class TouchClickListener : TapTouchListener() {
    abstract fun onClick()
    override fun onTap() = onClick()
}
