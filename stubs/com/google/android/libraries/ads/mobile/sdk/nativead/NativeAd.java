// Stand-in for the Google Mobile Ads next-gen SDK (NativeAd): no ad ever fills, so no NativeAd is
// ever made; it holds the assets a filled ad would carry.
package com.google.android.libraries.ads.mobile.sdk.nativead;

import android.graphics.drawable.Drawable;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

public final class NativeAd {
    public enum NativeAdType { NATIVE, CUSTOM_NATIVE }

    public static final class Image {
        private final Drawable drawable;
        public Image(Drawable drawable) { this.drawable = drawable; }
        public Drawable getDrawable() { return drawable; }
    }

    /**
     * Only these text assets, one icon and a rating exist here; the SDK's NativeAd also carries a
     * list of images and media content, which this stub lacks.
     */
    private final String headline, body, callToAction, price, advertiser, store;
    private final Image icon;
    private final Double starRating;
    private final ResponseInfo responseInfo;
    private NativeAdEventCallback adEventCallback;

    private NativeAd(String headline, String body, String callToAction, Image icon, String price,
                     Double starRating, String advertiser, String store, ResponseInfo responseInfo) {
        this.headline = headline; this.body = body; this.callToAction = callToAction; this.icon = icon;
        this.price = price; this.starRating = starRating; this.advertiser = advertiser; this.store = store;
        this.responseInfo = responseInfo;
    }

    public String getHeadline() { return headline; }
    public String getBody() { return body; }
    public String getCallToAction() { return callToAction; }
    public Image getIcon() { return icon; }
    public String getPrice() { return price; }
    public Double getStarRating() { return starRating; }
    public String getAdvertiser() { return advertiser; }
    public String getStore() { return store; }
    public ResponseInfo getResponseInfo() { return responseInfo; }
    public NativeAdEventCallback getAdEventCallback() { return adEventCallback; }
    public void setAdEventCallback(NativeAdEventCallback callback) { adEventCallback = callback; }
    public void destroy() { adEventCallback = null; }
}
