// Stand-in for the Google Mobile Ads next-gen SDK (AdValue): the paid value of an ad.
package com.google.android.libraries.ads.mobile.sdk.common;

public final class AdValue {
    public enum PrecisionType { UNKNOWN, ESTIMATED, PUBLISHER_PROVIDED, PRECISE }

    private final PrecisionType precisionType;
    private final long valueMicros;
    private final String currencyCode;

    public AdValue(PrecisionType precisionType, long valueMicros, String currencyCode) {
        this.precisionType = precisionType; this.valueMicros = valueMicros; this.currencyCode = currencyCode;
    }

    public PrecisionType getPrecisionType() { return precisionType; }
    public long getValueMicros() { return valueMicros; }
    public String getCurrencyCode() { return currencyCode; }
}
