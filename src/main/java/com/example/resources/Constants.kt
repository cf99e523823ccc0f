@file:JvmName("ConstantsKt")
package com.example.resources

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.os.Build

/** Custom notification layouts get the whole notification area only before Android 12. */
fun isCustomSupported() = Build.VERSION.SDK_INT < Build.VERSION_CODES.S

/** The gradient drawn at its bounds' size (at least 1x1). */
fun toBitmap(drawable: GradientDrawable): Bitmap {
    val w = drawable.bounds.width().coerceAtLeast(drawable.intrinsicWidth).coerceAtLeast(1)
    val h = drawable.bounds.height().coerceAtLeast(drawable.intrinsicHeight).coerceAtLeast(1)
    return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also {
        drawable.setBounds(0, 0, w, h); drawable.draw(Canvas(it))
    }
}
