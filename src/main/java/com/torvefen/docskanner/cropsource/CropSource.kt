package com.torvefen.docskanner.cropsource

import android.content.Context
import android.graphics.Bitmap
import app.files.CacheImageFileFactory
import crop.CropResultCallback

/** Saves a cropped page as a JPEG in the cache and tells [callback] its path (null on failure). */
class CropSource(private val context: Context, private val bitmap: Bitmap, private val callback: CropResultCallback) : Runnable {
    override fun run() {
        val path = runCatching {
            CacheImageFileFactory(context).createTempImageFile().apply {
                outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            }.absolutePath
        }.getOrNull()
        callback.onResult(path)
    }
}
