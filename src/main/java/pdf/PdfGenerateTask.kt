/*
 * Runs generate off the main thread as an AsyncTask, telling the callback before and after. The
 * path that generate returns, or null on a missing config, a missing file name or any exception,
 * becomes onSaveFinished's success flag and output path. generate builds an OpenPDF Document from
 * the config's page size and margins and opens the writer, encrypting it first when asked. It then
 * adds each readable image on its own page.
 */
package pdf

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import com.lowagie.text.Document
import com.lowagie.text.Image
import com.lowagie.text.PageSize
import com.lowagie.text.Rectangle
import com.lowagie.text.pdf.PdfWriter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Writes the config's images, one a page, into "<path><outFileName>.pdf" (OpenPDF does the PDF
 * work); the images are stored as JPEG at the config's quality, scaled into the page within its
 * margins, keeping their aspect ratio, and centred. With a password the file is encrypted.
 */
class PdfGenerateTask(
    private val config: PdfGenerationConfig?,
    private val path: String,
    private val callback: PdfSaveCallback?
) : AsyncTask<Void, Void, String?>() {

    @Deprecated("AsyncTask")
    override fun onPreExecute() { callback?.onSaveStarted() }

    @Deprecated("AsyncTask")
    override fun doInBackground(vararg params: Void?): String? = try {
        generate()
    } catch (e: Exception) {
        // Any exception is printed and turned into null, which is reported as a failed save.
        e.printStackTrace(); null
    }

    @Deprecated("AsyncTask")
    override fun onPostExecute(result: String?) { callback?.onSaveFinished(result != null, result) }

    private fun generate(): String? {
        val cfg = config ?: return null
        val name = cfg.outFileName ?: return null
        File(path).mkdirs()
        // ".pdf" is added only when it is missing, so "scan" becomes "scan.pdf" and "scan.pdf"
        // stays the same.
        val out = File(path, if (name.endsWith(".pdf")) name else "$name.pdf")
        val page = Rectangle(PageSize.getRectangle(cfg.pageSize ?: "A4"))
        // -1 means no background colour; any other int is read together with its alpha.
        if (cfg.pageColor != -1) page.backgroundColor = java.awt.Color(cfg.pageColor, true)
        // getMargins yields top, bottom, right, left, while Document takes left, right, top,
        // bottom, hence the reordering below.
        val (top, bottom, right, left) = cfg.margins.toList()
        val document = Document(page, left.toFloat(), right.toFloat(), top.toFloat(), bottom.toFloat())
        FileOutputStream(out).use { stream ->
            val writer = PdfWriter.getInstance(document, stream)
            // Encryption has to be set before document.open; a null master password becomes an
            // empty one.
            if (cfg.isPasswordProtected) writer.setEncryption(
                cfg.password?.toByteArray(), (cfg.masterPassword ?: "").toByteArray(),
                PdfWriter.ALLOW_PRINTING or PdfWriter.ALLOW_COPY, PdfWriter.STANDARD_ENCRYPTION_128
            )
            document.open()
            // A missing or non-numeric quality falls back to 100.
            val quality = cfg.qualityString?.toIntOrNull() ?: 100
            for (imagePath in cfg.imagePaths) {
                // Missing files and undecodable images are skipped, so the PDF can have fewer
                // pages than there are paths.
                val data = File(imagePath).takeIf { it.isFile }?.readBytes() ?: continue
                val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size) ?: continue
                val bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
                val image = Image.getInstance(bytes.toByteArray())
                // The box inside the margins; for example, an A4 page of 595 by 842 points with
                // 20-point margins gives 555 by 802.
                val w = page.width - left - right
                val h = page.height - top - bottom
                image.scaleToFit(w, h)
                if (cfg.borderWidth > 0) { image.border = Rectangle.BOX; image.borderWidth = cfg.borderWidth.toFloat() }
                // Centres the scaled image in the margin box; PDF coordinates count y up from the
                // bottom.
                image.setAbsolutePosition(left + (w - image.scaledWidth) / 2, bottom + (h - image.scaledHeight) / 2)
                document.newPage()
                document.add(image)
            }
            document.close()
        }
        return out.path
    }
}
