// Stand-in for MuPDF's Java binding (com.artifex.mupdf:fitz), which is not served here: the
// stream type a document can be opened from.
package com.artifex.mupdf.fitz;

import java.io.IOException;

public interface SeekableInputStream {
    /** Reads into buf; returns the count read, or -1 at the end. */
    int read(byte[] buf) throws IOException;
    /** Moves to offset from the start (whence 0), the position (1) or the end (2); returns the new position. */
    long seek(long offset, int whence) throws IOException;
    long position() throws IOException;
}
