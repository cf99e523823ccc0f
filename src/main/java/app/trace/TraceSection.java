/*
 * Opens an android.os.Trace section when constructed and ends it on close, for use in
 * try-with-resources. Names longer than 127 characters are cut to their first 124 characters plus
 * "...", which makes exactly 127, the limit Trace accepts.
 */
package app.trace;

import android.os.Trace;

import androidx.annotation.NonNull;

public class TraceSection implements AutoCloseable {
    public TraceSection(@NonNull String sectionName) {
        Trace.beginSection(sectionName.length() > 127 ? sectionName.substring(0, 124) + "..." : sectionName);
    }

    @NonNull
    public static TraceSection begin(@NonNull String sectionName) {
        return new TraceSection(sectionName);
    }

    @Override
    public void close() {
        Trace.endSection();
    }
}
