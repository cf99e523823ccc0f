// Stand-in for the Cronet API (org.chromium.net:cronet-api), which is not served here.
package org.chromium.net;

/** Told by an UploadDataProvider when a read or rewind has finished. */
public abstract class UploadDataSink {
    public abstract void onReadSucceeded(boolean finalChunk);
    public abstract void onRewindSucceeded();
}
