// Stand-in for the InMobi adapter of Google Mobile Ads mediation: keeps the consent it is given.
package com.google.ads.mediation.inmobi;

import org.json.JSONObject;

public final class InMobiConsent {
    private static JSONObject consentObj;

    private InMobiConsent() {}

    public static void updateGDPRConsent(JSONObject consent) { consentObj = consent; }
}
