package com.example.resources

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable

/** The drawable drawn into a bitmap of its own size; a sizeless one (a gradient) fills a notification-wide strip. */
fun Drawable.convertToBitmap(): Bitmap {
    val w = intrinsicWidth.takeIf { it > 0 } ?: 720
    val h = intrinsicHeight.takeIf { it > 0 } ?: 256
    return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also { setBounds(0, 0, w, h); draw(Canvas(it)) }
}
