package nativecache;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;

/** Keeps the last loaded native ad so the next screen can show it at once. */
public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private volatile NativeAd nativeAd;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
