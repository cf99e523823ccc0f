package crop

import android.graphics.Bitmap

/** Gets the bitmap that a crop produced, or why it failed. */
interface BitmapCallback {
    fun onSuccess(bitmap: Bitmap)
    fun onError(e: Throwable)
}
