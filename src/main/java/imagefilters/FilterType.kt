/*
 * Each constant is a PageEffect whose applyFilter returns a new bitmap and leaves its input
 * unchanged. GRAYSCALE, SEPIA and INVERT go through withColorMatrix, which draws the source onto a
 * fresh canvas through a colour filter. BLACK_WHITE thresholds the pixels in an int array, and
 * ORIGINAL only makes a mutable copy.
 */
package imagefilters

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import effects.PageEffect

/** The page filters; each makes a new ARGB_8888 bitmap as its name says. */
enum class FilterType : PageEffect {
    ORIGINAL {
        override fun applyFilter(bitmap: Bitmap): Bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
    },
    GRAYSCALE {
        override fun applyFilter(bitmap: Bitmap) = bitmap.withColorMatrix(ColorMatrix().apply { setSaturation(0f) })
    },
    /** Each pixel black or white, by its luminance against the middle. */
    BLACK_WHITE {
        override fun applyFilter(bitmap: Bitmap): Bitmap {
            val w = bitmap.width
            val pixels = IntArray(w * bitmap.height).also { bitmap.getPixels(it, 0, w, 0, 0, w, bitmap.height) }
            for (i in pixels.indices) {
                val p = pixels[i]
                // The weights are integers out of 1000; e.g. pure red (255, 0, 0) gives 76, below
                // 128, so it turns black.
                val luma = (299 * Color.red(p) + 587 * Color.green(p) + 114 * Color.blue(p)) / 1000
                // Color.BLACK and Color.WHITE are opaque, so transparent pixels come out opaque.
                pixels[i] = if (luma < 128) Color.BLACK else Color.WHITE
            }
            // A bitmap made from a pixel array is immutable; the copy makes the result mutable,
            // like ORIGINAL's.
            return Bitmap.createBitmap(pixels, w, bitmap.height, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true)
        }
    },
    SEPIA {
        override fun applyFilter(bitmap: Bitmap) = bitmap.withColorMatrix(ColorMatrix(floatArrayOf(
            .393f, .769f, .189f, 0f, 0f, .349f, .686f, .168f, 0f, 0f, .272f, .534f, .131f, 0f, 0f, 0f, 0f, 0f, 1f, 0f)))
    },
    INVERT {
        // Each colour channel becomes 255 minus itself and alpha is kept; e.g. 200 becomes 55.
        override fun applyFilter(bitmap: Bitmap) = bitmap.withColorMatrix(ColorMatrix(floatArrayOf(
            -1f, 0f, 0f, 0f, 255f, 0f, -1f, 0f, 0f, 255f, 0f, 0f, -1f, 0f, 255f, 0f, 0f, 0f, 1f, 0f)))
    };
}

/** A copy of this bitmap drawn through [matrix]. */
fun Bitmap.withColorMatrix(matrix: ColorMatrix): Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
    Canvas(it).drawBitmap(this, 0f, 0f, Paint().apply { colorFilter = ColorMatrixColorFilter(matrix) })
}
