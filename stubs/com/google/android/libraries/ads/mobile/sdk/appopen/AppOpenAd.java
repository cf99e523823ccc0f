// Stand-in for the Google Mobile Ads next-gen SDK (AppOpenAd): no ad ever fills, so load reports a failure at once
// and no AppOpenAd is ever handed out.
package com.google.android.libraries.ads.mobile.sdk.appopen;

import android.app.Activity;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

public final class AppOpenAd {
    private final ResponseInfo responseInfo;
    private AppOpenAdEventCallback adEventCallback;

    private AppOpenAd(ResponseInfo responseInfo) { this.responseInfo = responseInfo; }

    public static void load(AdRequest adRequest, AdLoadCallback<AppOpenAd> adLoadCallback) {
        adLoadCallback.onAdFailedToLoad(LoadAdError.noFill(adRequest.getAdUnitId()));
    }

    public ResponseInfo getResponseInfo() { return responseInfo; }
    public AppOpenAdEventCallback getAdEventCallback() { return adEventCallback; }
    public void setAdEventCallback(AppOpenAdEventCallback callback) { adEventCallback = callback; }

    /** Nothing can be shown here: the callback hears that showing failed. */
    public void show(Activity activity) {
        if (adEventCallback != null) adEventCallback.onAdFailedToShowFullScreenContent(new FullScreenContentError(0, "No ad to show"));
    }
}
