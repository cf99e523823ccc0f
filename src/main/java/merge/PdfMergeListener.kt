package merge

/** Told by [PdfMergeTask] whether the PDFs were merged, and where. */
interface PdfMergeListener {
    fun onPdfMerged(isPDFMerged: Boolean, outputPath: String?)
}
