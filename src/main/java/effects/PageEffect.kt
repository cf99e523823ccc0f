package effects

import android.graphics.Bitmap

/** An effect on a page: makes an edited copy of its bitmap (null when it can't). */
fun interface PageEffect {
    fun applyFilter(bitmap: Bitmap): Bitmap?
}
