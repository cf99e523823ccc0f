// Stand-in for iText 5's PdfCopy (com.itextpdf:itextpdf, AGPL, not used here): OpenPDF's
// com.lowagie.text.pdf.PdfCopy (LGPL/MPL) copies the imported pages into the new document.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import java.io.OutputStream;

public class PdfCopy extends com.lowagie.text.pdf.PdfCopy {
    public PdfCopy(Document document, OutputStream os) { super(document, os); }
}
