// Stand-in for the Cronet API (org.chromium.net:cronet-api), which is not served here: the types
// an upload body is written against; no network stack reads it here.
package org.chromium.net;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

/** The body of an upload, read in parts into the sink's buffers. */
public abstract class UploadDataProvider implements Closeable {
    /** The body's length in bytes, or -1 if unknown. */
    public abstract long getLength() throws IOException;
    public abstract void read(UploadDataSink uploadDataSink, ByteBuffer byteBuffer) throws IOException;
    public abstract void rewind(UploadDataSink uploadDataSink) throws IOException;
    @Override public void close() throws IOException {}
}
