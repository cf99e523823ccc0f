package helpers;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;

/** The last native ad loaded by any screen, so that the next one can show it at once. */
public final class NativeAdCache {
    private static final NativeAdCache INSTANCE = new NativeAdCache();
    private volatile NativeAd nativeAd;

    private NativeAdCache() {
    }

    public static NativeAdCache getInstance() { return INSTANCE; }

    public static void cacheAd(NativeAd ad) { INSTANCE.nativeAd = ad; }

    public static NativeAd getCachedAd() { return INSTANCE.nativeAd; }

    public NativeAd getNativeAd() { return nativeAd; }

    public void setNativeAd(NativeAd ad) { nativeAd = ad; }

    public void storeNativeAd(NativeAd ad) { nativeAd = ad; }

    public NativeAd sharedNativeAd() { return nativeAd; }
}
