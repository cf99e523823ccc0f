/*
 * Reports a feature as enabled; isEnabled returns true on every call.
 */
package app.docs;

public abstract class FeatureToggle {
    public static boolean isEnabled() {
        return true;
    }
}
