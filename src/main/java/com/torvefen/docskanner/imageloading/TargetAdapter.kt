/*
 * Adapts the ImageTarget callbacks to three lambdas, so a caller supplies only the success
 * handler; the failure and prepare handlers default to doing nothing.
 */
package com.torvefen.docskanner.imageloading

import android.graphics.Bitmap

class TargetAdapter(
    private val onLoaded: (Bitmap) -> Unit,
    private val onFailed: (Exception) -> Unit = {},
    private val onPrepareToLoad: () -> Unit = {}
) : ImageTarget {

    override fun onBitmapFailed(exception: Exception) {
        onFailed(exception)
    }

    override fun onBitmapLoaded(bitmap: Bitmap) {
        onLoaded(bitmap)
    }

    override fun onPrepareLoad() {
        onPrepareToLoad()
    }

}
