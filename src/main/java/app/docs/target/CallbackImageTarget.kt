/*
 * Lets a caller satisfy ImageTarget with three lambdas, one per event; PicassoTarget forwards
 * Picasso's load, failure and prepare events to such an object.
 */
package app.docs.target

import android.graphics.Bitmap
import com.torvefen.docskanner.imageloading.ImageTarget

/** An [ImageTarget] made of plain callbacks. */
class CallbackImageTarget(
    private val onLoad: (Bitmap) -> Unit,
    private val onFailure: (Exception) -> Unit,
    private val onPrepare: () -> Unit
) : ImageTarget {
    override fun onBitmapLoaded(bitmap: Bitmap) = onLoad(bitmap)
    override fun onBitmapFailed(exception: Exception) = onFailure(exception)
    override fun onPrepareLoad() = onPrepare()
}
