// Stand-in for Google Mobile Ads (legacy API): an ad request with no targeting.
package com.google.android.gms.ads;

public class AdRequest {
    public static final class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
