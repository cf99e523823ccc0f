package com.torvefen.docskanner.imageloading

import android.graphics.Bitmap

/** Receives the bitmap of an image load, or its failure. */
interface ImageTarget {
    fun onBitmapLoaded(bitmap: Bitmap)
    fun onBitmapFailed(exception: Exception)
    fun onPrepareLoad()
}
