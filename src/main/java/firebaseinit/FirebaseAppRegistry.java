package firebaseinit;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Registry of the Firebase apps set up in this process: the default app, once. */
public final class FirebaseAppRegistry {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";
    private static final List<String> APPS = new ArrayList<>();

    private FirebaseAppRegistry() {
    }

    public static synchronized List<String> getApps(Context context) {
        return new ArrayList<>(APPS);
    }

    public static synchronized String initializeApp(Context context) {
        if (!APPS.contains(DEFAULT_APP_NAME)) APPS.add(DEFAULT_APP_NAME);
        return DEFAULT_APP_NAME;
    }
}
