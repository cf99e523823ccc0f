// Stand-in for the Facebook (Meta) SDK: keeps its switches; nothing is sent anywhere.
package com.facebook;

public final class FacebookSdk {
    private static boolean autoInitEnabled, autoLogAppEventsEnabled, initialized;

    private FacebookSdk() {}

    public static void setAutoInitEnabled(boolean flag) { autoInitEnabled = flag; }
    public static void setAutoLogAppEventsEnabled(boolean flag) { autoLogAppEventsEnabled = flag; }
    public static void fullyInitialize() { initialized = true; }
}
