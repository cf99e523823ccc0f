// Stand-in for the Vungle (Liftoff) SDK's privacy settings: keeps the statuses it is given.
package com.vungle.ads;

public final class VunglePrivacySettings {
    private static Boolean gdprStatus, ccpaStatus;
    private static String gdprMessageVersion;

    private VunglePrivacySettings() {}

    public static void setGDPRStatus(boolean optIn, String messageVersion) { gdprStatus = optIn; gdprMessageVersion = messageVersion; }
    public static void setCCPAStatus(boolean optOut) { ccpaStatus = optOut; }
}
