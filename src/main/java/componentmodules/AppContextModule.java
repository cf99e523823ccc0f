/*
 * Holds the context given at construction and hands it back unchanged on each provideContext call.
 */
package componentmodules;

import android.content.Context;

/** Supplies the application context to the component. */
public final class AppContextModule {
    private final Context applicationContext;

    public AppContextModule(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public Context provideContext() {
        return applicationContext;
    }
}
