package pdf

/** Told by [PdfGenerateTask] when it starts and when the PDF is written (or not). */
interface PdfSaveCallback {
    fun onSaveStarted()
    fun onSaveFinished(success: Boolean, outputPath: String?)
}
