package spacing

import android.graphics.Rect

/** Spaces a list's rows: [edge] px before the first and after the last row, [item] px between rows. */
open class SpacingProvider {
    open fun setOffsets(outRect: Rect, position: Int, count: Int, item: Int, edge: Int) {
        outRect.top = if (position == 0) edge else item
        outRect.bottom = if (position == count - 1) edge else 0
    }
}
