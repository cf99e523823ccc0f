package com.zenrera.textrecognizer.theme

import android.graphics.pdf.PdfDocument
import android.os.Environment
import android.text.StaticLayout
import android.text.TextPaint
import android.widget.TextView
import androidx.fragment.app.Fragment
import java.io.File

/**
 * Writes the view's text to an A4 PDF in the app's documents folder, as many pages as the text
 * needs, in the view's text size and typeface. Returns the file, or null when writing fails.
 */
fun Fragment.generateFullPaginatedPdf(view: TextView): File? = runCatching {
    val pageW = 595; val pageH = 842; val margin = 40
    val paint = TextPaint(view.paint).apply { color = android.graphics.Color.BLACK }
    val layout = StaticLayout.Builder.obtain(view.text, 0, view.text.length, paint, pageW - 2 * margin).build()
    val doc = PdfDocument()
    var line = 0
    var page = 1
    while (line < layout.lineCount) {
        val p = doc.startPage(PdfDocument.PageInfo.Builder(pageW, pageH, page++).create())
        val top = layout.getLineTop(line)
        var last = line
        while (last < layout.lineCount && layout.getLineBottom(last) - top <= pageH - 2 * margin) last++
        if (last == line) last++
        p.canvas.save()
        p.canvas.clipRect(margin, margin, pageW - margin, margin + layout.getLineBottom(last - 1) - top)
        p.canvas.translate(margin.toFloat(), (margin - top).toFloat())
        layout.draw(p.canvas)
        p.canvas.restore()
        doc.finishPage(p)
        line = last
    }
    try {
        val dir = requireContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) ?: requireContext().filesDir
        val file = File(dir.apply { mkdirs() }, "TextRec_${System.currentTimeMillis()}.pdf")
        file.outputStream().use { doc.writeTo(it) }
        file
    } finally {
        doc.close()
    }
}.getOrNull()
