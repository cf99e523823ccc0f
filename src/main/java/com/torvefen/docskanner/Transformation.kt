package com.torvefen.docskanner

import android.graphics.Bitmap

/** A change made to a loaded bitmap; [key] tells transformations apart in caches. */
interface Transformation {
    fun transform(source: Bitmap): Bitmap
    fun key(): String
}
