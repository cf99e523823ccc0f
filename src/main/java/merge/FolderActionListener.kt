package merge

/** Told by [PdfMergeTask] whether the PDFs were merged, and where. */
interface FolderActionListener {
    fun onPdfMerged(isPDFMerged: Boolean, outputPath: String?)
}
