/*
 * Holds one app-wide reporter whose switch starts off, so exceptions reach Crashlytics only after
 * setCollectionEnabled(true) is called.
 */
package crashreport;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/** The app's crash reporting front: passes caught exceptions to Crashlytics while enabled. */
public final class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();
    /**
     * Volatile, so a switch set on one thread is seen by recordException on any other thread.
     */
    private volatile boolean enabled;

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void setCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void recordException(Throwable throwable) {
        if (enabled) FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
