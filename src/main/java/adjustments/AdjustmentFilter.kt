/*
 * Turns type and value into a ColorMatrix and applies it to the page through withColorMatrix.
 */
package adjustments

import android.graphics.Bitmap
import android.graphics.ColorMatrix
import effects.PageEffect
import imagefilters.withColorMatrix

/** A tone adjustment of a page by [value] (-1..1, 0 changes nothing). */
class AdjustmentFilter(val type: Type, val value: Float) : PageEffect {
    enum class Type { BRIGHTNESS, CONTRAST, SATURATION }

    override fun applyFilter(bitmap: Bitmap) = bitmap.withColorMatrix(when (type) {
        // Adds value×255 to red, green and blue; value 0.2 adds 51 to each.
        Type.BRIGHTNESS -> (value * 255).let { o -> ColorMatrix(floatArrayOf(1f, 0f, 0f, 0f, o, 0f, 1f, 0f, 0f, o, 0f, 0f, 1f, 0f, o, 0f, 0f, 0f, 1f, 0f)) }
        // Scales each channel by s and shifts it by t, which keeps mid-grey 128 fixed: value 0.5
        // gives s 1.5 and t −64, and 128×1.5−64 = 128.
        Type.CONTRAST -> (1 + value).let { s -> val t = (1 - s) * 128
            ColorMatrix(floatArrayOf(s, 0f, 0f, 0f, t, 0f, s, 0f, 0f, t, 0f, 0f, s, 0f, t, 0f, 0f, 0f, 1f, 0f)) }
        // Value −1 gives saturation 0, which is grey; value 0 gives 1, which leaves colors
        // unchanged.
        Type.SATURATION -> ColorMatrix().apply { setSaturation(1 + value) }
    })
}
