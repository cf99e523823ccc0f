package utils

import storage.TempFiles

/** Where the scanner saves documents. */
object Constants {
    /** Folder of password-protected PDFs (the scanner's documents folder), ending with a separator. */
    val PDF_PASSWORD_PATH: String get() = TempFiles.directory()
}
