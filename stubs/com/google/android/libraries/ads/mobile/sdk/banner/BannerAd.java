// Stand-in for the Google Mobile Ads next-gen SDK (BannerAd): no banner ever fills, so no BannerAd
// is ever made.
package com.google.android.libraries.ads.mobile.sdk.banner;

import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

public final class BannerAd {
    private final ResponseInfo responseInfo;
    private BannerAdEventCallback adEventCallback;
    private BannerAdRefreshCallback bannerAdRefreshCallback;

    /**
     * Nothing in this stub calls this constructor, so app code never receives a BannerAd.
     */
    private BannerAd(ResponseInfo responseInfo) { this.responseInfo = responseInfo; }

    public ResponseInfo getResponseInfo() { return responseInfo; }
    public BannerAdEventCallback getAdEventCallback() { return adEventCallback; }
    public void setAdEventCallback(BannerAdEventCallback callback) { adEventCallback = callback; }
    public BannerAdRefreshCallback getBannerAdRefreshCallback() { return bannerAdRefreshCallback; }
    public void setBannerAdRefreshCallback(BannerAdRefreshCallback callback) { bannerAdRefreshCallback = callback; }
    public void destroy() { adEventCallback = null; bannerAdRefreshCallback = null; }
}
