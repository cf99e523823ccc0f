package compression

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import com.lowagie.text.pdf.PRStream
import com.lowagie.text.pdf.PdfArray
import com.lowagie.text.pdf.PdfDictionary
import com.lowagie.text.pdf.PdfName
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfStamper
import java.io.ByteArrayOutputStream
import java.io.FileOutputStream

/**
 * Compresses a PDF into [destPath] (OpenPDF does the PDF work): each JPEG image in it is encoded
 * again at [quality] (0..100) where that makes it smaller, and the file is written fully compressed.
 * Hands the written path (null on failure) to the listener.
 */
class CompressionTask(
    private val srcPath: String?,
    private val destPath: String,
    private val quality: Int,
    private val listener: CompressionListener?
) : AsyncTask<Void, Void, String?>() {

    @Deprecated("AsyncTask")
    override fun onPreExecute() { listener?.showLoading() }

    @Deprecated("AsyncTask")
    override fun doInBackground(vararg params: Void?): String? = try {
        val reader = PdfReader(srcPath ?: throw IllegalArgumentException("no source"))
        for (i in 0 until reader.xrefSize) {
            val stream = reader.getPdfObject(i) as? PRStream ?: continue
            if (stream.get(PdfName.SUBTYPE) != PdfName.IMAGE || stream.get(PdfName.FILTER) != PdfName.DCTDECODE) continue
            // Re-encoding always yields RGB: only DeviceRGB or a 3-component ICC profile is re-encoded.
            val cs = PdfReader.getPdfObject(stream.get(PdfName.COLORSPACE))
            val n = ((cs as? PdfArray)?.elements?.getOrNull(1)?.let { PdfReader.getPdfObject(it) } as? PdfDictionary)?.getAsNumber(PdfName.N)?.intValue()
            if (cs != PdfName.DEVICERGB && n != 3) continue
            val raw = PdfReader.getStreamBytesRaw(stream)
            val bitmap = BitmapFactory.decodeByteArray(raw, 0, raw.size) ?: continue
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality.coerceIn(0, 100), out)
            bitmap.recycle()
            if (out.size() < raw.size) {
                stream.setData(out.toByteArray(), false)
                stream.put(PdfName.FILTER, PdfName.DCTDECODE) // setData drops the filter
            }
        }
        reader.removeUnusedObjects()
        FileOutputStream(destPath).use { fos ->
            PdfStamper(reader, fos).apply { setFullCompression(); close() }
        }
        reader.close()
        destPath
    } catch (e: Exception) {
        e.printStackTrace(); null
    }

    @Deprecated("AsyncTask")
    override fun onPostExecute(result: String?) { listener?.onCompressionFinished(result, false) }
}
