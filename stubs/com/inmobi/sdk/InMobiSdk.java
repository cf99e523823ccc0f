// Stand-in for the InMobi SDK: only the consent key the code uses.
package com.inmobi.sdk;

public final class InMobiSdk {
    public static final String IM_GDPR_CONSENT_AVAILABLE = "gdpr_consent_available";
    private InMobiSdk() {}
}
