// Stand-in for Google Mobile Ads (legacy AdLoader): no ad ever fills, so every load fails at once
// through the ad listener and no native ad is handed over.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public final class AdLoader {
    private final AdListener listener;
    private AdLoader(AdListener listener) { this.listener = listener; }

    public void loadAd(AdRequest request) {
        if (listener != null) listener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill."));
    }


    public static final class Builder {
        private AdListener listener;
        public Builder(Context context, String adUnitId) {}
        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onLoaded) { return this; }
        public Builder withNativeAdOptions(NativeAdOptions options) { return this; }
        public Builder withAdListener(AdListener listener) { this.listener = listener; return this; }
        public AdLoader build() { return new AdLoader(listener); }
    }
}
