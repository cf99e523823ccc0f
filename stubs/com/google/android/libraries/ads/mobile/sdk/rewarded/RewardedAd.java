// Stand-in for the Google Mobile Ads next-gen SDK (RewardedAd): no ad ever fills, so load reports a failure at once
// and no RewardedAd is ever handed out.
package com.google.android.libraries.ads.mobile.sdk.rewarded;

import android.app.Activity;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

public final class RewardedAd {
    private final ResponseInfo responseInfo;
    private RewardedAdEventCallback adEventCallback;

    private RewardedAd(ResponseInfo responseInfo) { this.responseInfo = responseInfo; }

    public static void load(AdRequest adRequest, AdLoadCallback<RewardedAd> adLoadCallback) {
        adLoadCallback.onAdFailedToLoad(LoadAdError.noFill(adRequest.getAdUnitId()));
    }

    public ResponseInfo getResponseInfo() { return responseInfo; }
    public RewardedAdEventCallback getAdEventCallback() { return adEventCallback; }
    public void setAdEventCallback(RewardedAdEventCallback callback) { adEventCallback = callback; }

    /** Nothing can be shown here: the callback hears that showing failed. */
    public void show(Activity activity, OnUserEarnedRewardListener onUserEarnedRewardListener) {
        if (adEventCallback != null) adEventCallback.onAdFailedToShowFullScreenContent(new FullScreenContentError(0, "No ad to show"));
    }
}
