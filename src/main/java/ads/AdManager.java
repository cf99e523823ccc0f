/*
 * One process-wide instance holds the single native ad last stored. All four getters read the same
 * volatile field, and all three setters overwrite it, so a write on any thread is seen by later
 * reads under any name.
 */
package ads;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;

/** Keeps the last loaded native ad so the next screen can show it at once. */
public final class AdManager {
    public static final AdManager instance = new AdManager();
    private volatile NativeAd nativeAd;

    private AdManager() {
    }

    public static AdManager getInstance() { return instance; }

    /**
     * current and state both return this same instance, so calls can chain to the getters.
     */
    public AdManager current() { return this; }

    public AdManager state() { return this; }

    public NativeAd getNativeAd() { return nativeAd; }

    public NativeAd currentNativeAd() { return nativeAd; }

    public NativeAd getPreloadedNativeAd() { return nativeAd; }

    /**
     * Reads the same field as getNativeAd; it is not a separate lobby ad.
     */
    public NativeAd getNativeAdMainLobby() { return nativeAd; }

    public void setNativeAd(NativeAd nativeAd) { this.nativeAd = nativeAd; }

    public void setNativeAdMainLobby(NativeAd ad) { nativeAd = ad; }

    /**
     * setValue and set do exactly what setNativeAd does.
     */
    public void setValue(NativeAd ad) { nativeAd = ad; }

    public void set(NativeAd ad) { nativeAd = ad; }
}
