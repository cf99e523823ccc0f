/*
 * Runs the merge off the main thread and reports back on it. doInBackground copies every page of
 * each input, in order, into one output file and returns its path, or returns null after deleting
 * a partly written file. onPostExecute turns that result into the listener's success flag and
 * path.
 */
package merge

import android.os.AsyncTask
import com.lowagie.text.Document
import com.lowagie.text.pdf.PdfCopy
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfWriter
import java.io.File
import java.io.FileOutputStream

/**
 * Joins the PDFs given to execute(), in that order, into "<outputDir><fileName>.pdf" (OpenPDF does
 * the PDF work), encrypted with the password when asked. A locked or unreadable input fails it.
 */
class PdfMergeTask(
    private val fileName: String,
    private val outputDir: String,
    private val isPassword: Boolean,
    private val password: String?,
    private val listener: PdfMergeListener?,
    private val masterPassword: String
) : AsyncTask<String, Void, String?>() {

    @Deprecated("AsyncTask")
    override fun doInBackground(vararg paths: String?): String? {
        // File joins the directory and name with a separator. For example, fileName "report"
        // becomes "report.pdf", while "a.pdf" stays as it is.
        val out = File(outputDir, if (fileName.endsWith(".pdf")) fileName else "$fileName.pdf")
        return try {
            out.parentFile?.mkdirs()
            val document = Document()
            FileOutputStream(out).use { stream ->
                val copy = PdfCopy(document, stream)
                // Encryption is set on the writer before document.open, since the writer needs it
                // before the document opens.
                if (isPassword) copy.setEncryption(
                    password?.toByteArray(), masterPassword.toByteArray(),
                    PdfWriter.ALLOW_PRINTING or PdfWriter.ALLOW_COPY, PdfWriter.STANDARD_ENCRYPTION_128
                )
                document.open()
                for (path in paths.filterNotNull()) {
                    val reader = PdfReader(path)
                    // PdfReader numbers pages from 1, so 1..numberOfPages covers each page once.
                    for (page in 1..reader.numberOfPages) copy.addPage(copy.getImportedPage(reader, page))
                    // freeReader writes out what the copy still holds from this reader, and only
                    // then is the reader closed.
                    copy.freeReader(reader)
                    reader.close()
                }
                // Closing the document finishes the PDF before use closes the stream.
                document.close()
            }
            out.path
        } catch (e: Exception) {
            e.printStackTrace()
            // On any failure, for example a password-protected input, the half-written output is
            // removed, and null marks the failure.
            out.delete()
            null
        }
    }

    /**
     * Runs on the main thread. A null result means failure, so the listener hears (false, null).
     */
    @Deprecated("AsyncTask")
    override fun onPostExecute(result: String?) { listener?.onPdfMerged(result != null, result) }
}
