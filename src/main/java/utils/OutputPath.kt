package utils

import storage.TempFiles

/** The folder, ending with a separator, that the scanner's merged PDFs are written to. */
fun outputPath(): String = TempFiles.directory()
