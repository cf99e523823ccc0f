// Stand-in for Google Mobile Ads (legacy API): the error every load reports here (no fill).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) { super(code, message); }
}
