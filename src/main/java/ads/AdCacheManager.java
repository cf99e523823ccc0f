/*
 * One process-wide instance holds a single native ad. Every setter writes the same volatile field
 * and both getters read it, so the last write under any name wins. Because the field is volatile,
 * a write on one thread is seen by reads on other threads.
 */
package ads;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;

/** The native ad that the downloader and home screens share; emptied when the app restarts. */
public final class AdCacheManager {
    public static final AdCacheManager instance = new AdCacheManager();
    private volatile NativeAd nativeAd;

    private AdCacheManager() {
    }

    public static AdCacheManager getInstance() { return instance; }

    public NativeAd getNativeAd() { return nativeAd; }

    public void setNativeAd(NativeAd ad) { nativeAd = ad; }

    /**
     * Reads the same field as getNativeAd; there is no separate main ad.
     */
    public NativeAd getNativeAdMain() { return nativeAd; }

    public void setNativeAdMain(NativeAd ad) { nativeAd = ad; }

    /**
     * This and the three setters below do exactly what setNativeAd does.
     */
    public void setValue(NativeAd ad) { nativeAd = ad; }

    public void set(NativeAd ad) { nativeAd = ad; }

    public void put(NativeAd ad) { nativeAd = ad; }

    public void store(NativeAd ad) { nativeAd = ad; }
}
