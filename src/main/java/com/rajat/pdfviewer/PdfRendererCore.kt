package com.rajat.pdfviewer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.File

/** Draws the pages of a PDF file to bitmaps, one at a time, with PdfRenderer. */
class PdfRendererCore(context: Context, private val file: File, private val quality: PdfQuality) {
    private var descriptor: ParcelFileDescriptor? = null
    private var renderer: PdfRenderer? = null

    /** Opens the file if needed, then runs [block]; an unreadable file runs nothing. */
    fun onReady(block: () -> Unit) {
        if (renderer == null) try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            renderer = PdfRenderer(descriptor!!)
        } catch (e: Exception) {
            close(); return
        }
        block()
    }

    fun getPageCount(): Int = renderer?.pageCount ?: 0

    /** Draws page [pageNo] on white and hands it over with its number; null if it can't be drawn. */
    fun renderPage(pageNo: Int, onBitmapReady: (Bitmap?, Int) -> Unit) {
        val bitmap = try {
            synchronized(this) {
                renderer!!.openPage(pageNo).use { page ->
                    Bitmap.createBitmap(page.width * quality.ratio, page.height * quality.ratio, Bitmap.Config.ARGB_8888).also {
                        it.eraseColor(Color.WHITE)
                        page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    }
                }
            }
        } catch (e: Exception) { null }
        onBitmapReady(bitmap, pageNo)
    }

    fun close() {
        renderer?.close(); renderer = null
        descriptor?.close(); descriptor = null
    }
}
