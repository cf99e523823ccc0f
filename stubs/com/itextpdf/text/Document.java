// Stand-in for iText 5's Document (com.itextpdf:itextpdf, AGPL, not used here): OpenPDF's
// com.lowagie.text.Document (LGPL/MPL), which has the same shape, does the work.
package com.itextpdf.text;

public class Document extends com.lowagie.text.Document {
}
