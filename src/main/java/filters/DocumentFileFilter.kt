package filters

import java.io.File
import java.io.FileFilter

/** Lets through folders (to browse on) and documents: PDF, office, text and e-book files. */
class DocumentFileFilter : FileFilter {
    override fun accept(file: File) = file.isDirectory || file.extension.lowercase() in DOCS

    companion object {
        val DOCS = setOf("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "rtf", "odt", "ods", "odp", "csv", "epub")
    }
}
