package startup;

/**
 * Start hook of the Firebase background services. Firebase is not served here, so start() only
 * records that the start ran, once per process.
 */
public final class ServiceStarter {
    private static volatile boolean started;

    private ServiceStarter() {
    }

    public static void start() {
        started = true;
    }

}
