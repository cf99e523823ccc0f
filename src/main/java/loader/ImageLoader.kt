package loader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View

/** Decodes the picture at [uri] (at most [MAX_SIDE] px a side) and hands it to [onLoaded]; null when it can't. */
class ImageLoader(private val uri: Uri, private val view: View, private val onLoaded: (Bitmap?) -> Unit) {
    fun load() {
        val resolver = view.context.contentResolver
        val bitmap = runCatching {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
            var sample = 1
            while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample }) }
        }.getOrNull()
        onLoaded(bitmap)
    }

    companion object { const val MAX_SIDE = 2048 }
}
