package com.rajat.pdfviewer

/** How many pixels a page point gets when a page is drawn. */
enum class PdfQuality(val ratio: Int) { ENHANCED(3) }
