/*
 * Feeds batches of file paths to the system media scanner, one batch at a time. enqueue adds a
 * batch and calls processNext, which connects only when no batch is in flight.
 * onMediaScannerConnected then scans each path of that batch, and onScanCompleted counts the
 * results. Once every path is accounted for, it disconnects and starts the next batch.
 */
package app.data;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.LinkedList;

public class MediaScanQueue implements MediaScannerConnection.MediaScannerConnectionClient {
    public LinkedList queue = new LinkedList();
    public String[] pendingPaths;
    public MediaScannerConnection scanner;
    public int scannedCount = 0;

    public MediaScanQueue(Context ctx) {
        this.scanner = new MediaScannerConnection(ctx.getApplicationContext(), this);
    }

    public boolean isConnected() {
        return this.scanner.isConnected();
    }

    public void enqueue(String path) {
        this.enqueue(new String[]{path});
    }

    public void enqueue(String[] paths) {
        if (queue != null && paths != null && paths.length > 0) {
            queue.add(paths);
            this.processNext();
        }
    }

    public final void processNext() {
        // A batch starts only when the scanner is not connected and pendingPaths is empty, so a
        // call made while a batch is scanning leaves the new batch queued.
        if (scanner != null && !isConnected() && pendingPaths == null && queue != null && queue.size() > 0) {
            try {
                pendingPaths = (String[]) queue.remove(0);
                scanner.connect();
            }catch (Exception ex) {
                // If connect() throws, the batch already removed from the queue is dropped.
                pendingPaths = null;
            }
        }

    }

    @Override
    public void onMediaScannerConnected() {
        if (pendingPaths == null) return;
        for (String mediaScanPath : pendingPaths) {
            if (!TextUtils.isEmpty(mediaScanPath)) {
                String mtd = MimeTypeMap.getFileExtensionFromUrl(mediaScanPath);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(mtd);
                this.scanner.scanFile(mediaScanPath, mimeType);
            } else {
                // Empty paths are not sent to the scanner but are still counted, so the batch can
                // finish.
                this.onScanCompleted(mediaScanPath, null);
            }
        }
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {
        int count = ++scannedCount;
        // With a batch of 3 paths, the third completion makes count 3. That disconnects the
        // scanner, resets the counter and moves on to the next batch.
        if (pendingPaths != null &&  count == pendingPaths.length) {
            if (scanner != null) {
                scanner.disconnect();
            }
            scannedCount = 0;
            pendingPaths = null;
            this.processNext();
        }
    }

}
