// Stand-in for iText 5's PdfReader (com.itextpdf:itextpdf, AGPL, not used here): OpenPDF's
// com.lowagie.text.pdf.PdfReader (LGPL/MPL) reads the file (page count, encryption, close).
package com.itextpdf.text.pdf;

import java.io.IOException;

public class PdfReader extends com.lowagie.text.pdf.PdfReader {
    public PdfReader(String filename) throws IOException { super(filename); }
}
