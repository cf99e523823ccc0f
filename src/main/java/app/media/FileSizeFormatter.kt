package app.media

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import java.util.Locale
import kotlin.math.log10
import kotlin.math.pow

/** Sizes and durations as shown in the sharing screens. */
object FileSizeFormatter {
    /** Bytes with [digits] decimals, e.g. "1.25 MB". */
    @JvmStatic fun formatSize(bytes: Double, digits: Int): String {
        if (bytes <= 0) return "0 B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        val group = (log10(bytes) / log10(1024.0)).toInt().coerceIn(0, units.size - 1)
        return String.format(Locale.US, "%.${digits}f %s", bytes / 1024.0.pow(group), units[group])
    }
    @JvmStatic fun formatSize(bytes: Long, digits: Int) = formatSize(bytes.toDouble(), digits)
    @JvmStatic fun formatFileSize(bytes: Long, digits: Int) = formatSize(bytes, digits)
    @JvmStatic fun format(bytes: Long, digits: Int) = formatSize(bytes, digits)

    /** Milliseconds as "m:ss", or "h:mm:ss" from an hour. */
    @JvmStatic fun formatDuration(millis: Int): String {
        val s = millis / 1000
        return if (s >= 3600) String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
        else String.format(Locale.US, "%d:%02d", s / 60, s % 60)
    }

    @JvmStatic fun toBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        val bmp = Bitmap.createBitmap(drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bmp
    }

    /** An ad row is shown when an ad is loaded and ads are not hidden. */
    @JvmStatic fun shouldShowAd(ad: com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd?, hidden: Boolean) = ad != null && !hidden
}
