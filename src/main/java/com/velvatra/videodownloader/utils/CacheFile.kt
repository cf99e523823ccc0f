package com.velvatra.videodownloader.utils

import android.content.Context
import android.graphics.Bitmap
import java.io.File

/** Saves [bitmap] as a JPEG in the cache folder and gives its path; null if it could not be written. */
fun createCacheFile(bitmap: Bitmap?, context: Context?): String? {
    if (bitmap == null || context == null) return null
    return runCatching {
        val file = File(context.cacheDir, "thumb_${System.nanoTime()}.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        file.path
    }.getOrNull()
}
