/*
 * Shows a back-filled interstitial through InterstitialPreloadBackFill and reports its dismissal
 * to a listener once the activity is active again. State lives in static fields shared by every
 * caller, and INSTANCE is the single object through which the getters are reached. isAdReady needs
 * both a loaded NativeAd and the enabled switch.
 */
package app.data;

import android.app.Activity;

import com.example.resources.InterstitialPreloadBackFill;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.next.gen.sdk.NextGenSdkExtensionKt;

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;

public final class InterstitialAdManager {

    public static final InterstitialAdManager INSTANCE = new InterstitialAdManager();

    public static boolean enabled = true;
    public static String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public static InterstitialAdEventCallback dismissListener;

    public static NativeAd loadedAd;

    public final InterstitialAdEventCallback getDismissListener() {
        return dismissListener;
    }

    public final NativeAd getLoadedAd() {
        return loadedAd;
    }

    public final boolean isAdReady() {
        return loadedAd != null && enabled;
    }

    public final boolean isBackFillReady() {
        return InterstitialPreloadBackFill.INSTANCE.isAdAvailable();
    }

    public final void show(Activity activity, InterstitialAdEventCallback listener) {
        // With no activity nothing can be shown, so the listener is told at once that the ad was
        // dismissed, and the caller's flow can go on.
        if (activity == null) {
            if (listener != null) listener.onAdDismissedFullScreenContent();
            return;
        }
        InterstitialPreloadBackFill.INSTANCE.showAd(activity, () -> runDismissFlow(activity, listener));
    }

    /**
     * Defers the dismissal callback through runWhenActive and returns kotlin.Unit.INSTANCE, the
     * value a Kotlin function with no result yields.
     */
    public static final kotlin.Unit runDismissFlow(Activity activity, InterstitialAdEventCallback listener) {
        NextGenSdkExtensionKt.runWhenActive(activity, () -> notifyDismissed(listener));
        return kotlin.Unit.INSTANCE;
    }

    public static final kotlin.Unit notifyDismissed(InterstitialAdEventCallback listener) {
        if (listener != null) listener.onAdDismissedFullScreenContent();
        return kotlin.Unit.INSTANCE;
    }
}
