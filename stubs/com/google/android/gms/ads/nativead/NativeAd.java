// Stand-in for Google Mobile Ads (legacy NativeAd): no ad ever fills, so none is ever made; it
// holds the assets a filled ad would carry.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public final class NativeAd {
    public interface OnNativeAdLoadedListener { void onNativeAdLoaded(NativeAd ad); }

    public static final class Image {
        private final Drawable drawable;
        public Image(Drawable drawable) { this.drawable = drawable; }
        public Drawable getDrawable() { return drawable; }
    }

    private final String headline, callToAction;
    private final Image icon;

    private NativeAd(String headline, String callToAction, Image icon) {
        this.headline = headline; this.callToAction = callToAction; this.icon = icon;
    }

    public String getHeadline() { return headline; }
    public String getCallToAction() { return callToAction; }
    public Image getIcon() { return icon; }
    public void destroy() {}
}
