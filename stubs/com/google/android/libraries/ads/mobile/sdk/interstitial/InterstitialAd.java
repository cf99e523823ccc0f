// Stand-in for the Google Mobile Ads next-gen SDK (InterstitialAd): no ad ever fills, so load reports a failure at once
// and no InterstitialAd is ever handed out.
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import android.app.Activity;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

public final class InterstitialAd {
    private final ResponseInfo responseInfo;
    private InterstitialAdEventCallback adEventCallback;

    private InterstitialAd(ResponseInfo responseInfo) { this.responseInfo = responseInfo; }

    public static void load(AdRequest adRequest, AdLoadCallback<InterstitialAd> adLoadCallback) {
        adLoadCallback.onAdFailedToLoad(LoadAdError.noFill(adRequest.getAdUnitId()));
    }

    public ResponseInfo getResponseInfo() { return responseInfo; }
    public InterstitialAdEventCallback getAdEventCallback() { return adEventCallback; }
    public void setAdEventCallback(InterstitialAdEventCallback callback) { adEventCallback = callback; }

    /** Nothing can be shown here: the callback hears that showing failed. */
    public void show(Activity activity) {
        if (adEventCallback != null) adEventCallback.onAdFailedToShowFullScreenContent(new FullScreenContentError(0, "No ad to show"));
    }
}
