package com.torvefen.docskanner.transformations.resize

import android.graphics.Bitmap
import com.torvefen.docskanner.Transformation

/** Makes transformations that scale a bitmap down to fit in a box, keeping its ratio. */
class ResizeTransformationFactory {
    fun make(maxWidth: Int, maxHeight: Int): Transformation = object : Transformation {
        override fun transform(source: Bitmap): Bitmap {
            val scale = minOf(maxWidth / source.width.toFloat(), maxHeight / source.height.toFloat())
            if (scale >= 1f) return source
            return Bitmap.createScaledBitmap(source, (source.width * scale).toInt().coerceAtLeast(1), (source.height * scale).toInt().coerceAtLeast(1), true)
        }

        override fun key() = "resize_${maxWidth}x$maxHeight"
    }
}
