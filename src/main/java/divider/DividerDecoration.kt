package divider

import android.graphics.Rect
import spacing.SpacingProvider

/** Spacing only between rows, split evenly above and below, none at the list's ends. */
class DividerDecoration : SpacingProvider() {
    override fun setOffsets(outRect: Rect, position: Int, count: Int, item: Int, edge: Int) {
        outRect.top = if (position == 0) 0 else item / 2
        outRect.bottom = if (position == count - 1) 0 else item - item / 2
    }
}
