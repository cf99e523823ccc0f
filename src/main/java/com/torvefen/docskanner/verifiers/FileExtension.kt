package com.torvefen.docskanner.verifiers

/** A file type the scanner saves, by the extension its names end with. */
enum class FileExtension(val extension: String) {
    PDF(".pdf")
}
