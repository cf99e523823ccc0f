package app.docs

import android.content.Context

/** A camera picture size; its label is the aspect ratio, e.g. "4:3". */
data class Resolution(val width: Int, val height: Int) {
    fun label(context: Context): String {
        tailrec fun gcd(a: Int, b: Int): Int = if (b == 0) a else gcd(b, a % b)
        val d = gcd(width, height).coerceAtLeast(1)
        return "${maxOf(width, height) / d}:${minOf(width, height) / d}"
    }
}
