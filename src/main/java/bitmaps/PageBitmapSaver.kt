package bitmaps

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import java.io.File

/** Saves a rendered PDF page as a JPEG in the cache. */
object PageBitmapSaver {
    /** Writes page [index] of [pdfFile] on a white ground and returns the file's path. */
    fun save(index: Int, page: Bitmap, context: Context, pdfFile: String): String {
        val opaque = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
        Canvas(opaque).apply { drawColor(Color.WHITE); drawBitmap(page, 0f, 0f, null) }
        val file = File(context.cacheDir, "${File(pdfFile).nameWithoutExtension}_page$index.jpg")
        file.outputStream().use { opaque.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return file.absolutePath
    }
}
