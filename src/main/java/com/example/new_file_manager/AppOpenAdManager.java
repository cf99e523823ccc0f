/*
 * Loads, caches and shows one full-screen app-open ad whenever the whole process returns to the
 * foreground. The constructor registers the object for activity callbacks, which keep
 * currentActivity pointing at the latest started or resumed screen. It also registers for process
 * lifecycle events, which call onStart. onStart filters out excluded screens and then calls
 * showAdIfAvailable, which either shows the held ad on currentActivity or asks loadAd for a new
 * one. An ad is usable only while appOpenAd is set and lastLoadTime is under two hours old;
 * lastLoadTime is also stored in Config and read back when the object is built.
 */
package com.example.new_file_manager;

import premium.PremiumChecker;

import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd;
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdEventCallback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;

import com.example.resources.AdConfig;
import com.example.resources.BgExecutor;
import com.example.resources.FullscreenNativeAdActivity;
import com.example.resources.GameWebViewActivity;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.next.gen.sdk.PaidEventKt;
import com.ixrovel.cloudstorage.CloudStorageConfig;
import com.simplemobiletools.filemanager.pro.PermissionActivity;
import com.simplemobiletools.filemanager.pro.helpers.Config;

import app.data.AnalyticsHelper;

import results.EmptyResult;

import java.util.Date;

public class AppOpenAdManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Cleared after the ad is dismissed or fails to show, which is what lets the next loadAd call
     * fetch a replacement.
     */
    public AppOpenAd appOpenAd = null;
    public AdLoadCallback<AppOpenAd> loadCallback;
    public Activity currentActivity;
    public App application;
    /**
     * Epoch milliseconds of the last successful load; while it is 0 the age is the whole epoch, so
     * isLoadedWithinHours is false.
     */
    public long lastLoadTime = 0L;

    public AppOpenAdManager(App application) {
        this.application = application;
        // The activity callbacks keep currentActivity current, and the process observer on the
        // next line drives onStart; shows depend on both.
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Reads the stored load time off the main thread through Config.
        BgExecutor.runInBackground(() -> fetchLastLoadedOpenAdTime(application), null);
    }

    public void loadAd() {
        try {
            // A usable ad is kept as it is rather than replaced by a new request.
            if (isAdAvailable()) {
                return;
            }

            loadCallback = new AdLoadCallback<AppOpenAd>() {
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    appOpenAd = ad;
                    // The timestamp is taken when the ad arrives, not when the request starts, so
                    // the two-hour window counts from here.
                    lastLoadTime = (new Date()).getTime();
                    // Persisting to Config runs in the background, and any failure is swallowed,
                    // leaving only the in-memory time.
                    BgExecutor.runInBackground(() -> {
                                try {
                                    Config.Companion.newInstance(application.getApplicationContext()).setLastLoadedOpenAd(lastLoadTime);
                                } catch (Throwable ignored) {}
                                return null;
                            }, null);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A failure is only logged with the SDK message; nothing retries here, so the
                    // next attempt waits for another loadAd call.
                    AnalyticsHelper.logItemEvent(application.getApplicationContext(), loadAdError.getMessage(), "APP_OPEN_AD_LOADED_FAILED", false);
                }
            };
            // Any exception from building the request or starting the load is swallowed by the
            // surrounding catch.
            AppOpenAd.load(createAdRequest(), loadCallback);

        } catch (Throwable ignored) {}

    }

    public final AdRequest createAdRequest() {
        String appOpenAdId = AdConfig.INSTANCE.getAppOpenAdId();
        return new AdRequest.Builder(appOpenAdId).build();
    }

    /**
     * Check if ad is available.
     *
     * @return true if ad is available.
     */
    public boolean isAdAvailable() {
        // Example: an ad loaded 90 minutes ago is 5,400,000 ms old, under the 7,200,000 ms limit,
        // so true; at 150 minutes it is false even though appOpenAd is still set.
        return appOpenAd != null && isLoadedWithinHours(2L);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // This is a no-op.
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, not only the current one, so it can stay null
        // until the next start or resume.
        currentActivity = null;
    }

    public final boolean isFromWelcomeNotification() {
        // Only the current screen's launching intent is checked, and a missing extra counts as
        // false.
        return currentActivity != null && currentActivity.getIntent().getBooleanExtra("FROM_WELCOME_NOTIFICATION", false);
    }

    /**
     * Static, so every instance shares this state; while it is true, showAdIfAvailable will not
     * show another ad.
     */
    public static boolean interstitialShowing = false;

    public final EmptyResult fetchLastLoadedOpenAdTime(App application) {
        this.lastLoadTime = Config.Companion.newInstance(application.getApplicationContext()).getLastLoadedOpenAd();
        return null;
    }

    /** Screens of other modules that never get the ad, by name, so this class builds without them. */
    private static final java.util.Set<String> NO_AD_SCREENS = new java.util.HashSet<>(java.util.Arrays.asList(
            "com.simplemobiletools.filemanager.pro.SplashScreen", "com.velvatra.videodownloader.BrowserActivity",
            "com.beldarex.hiderx.PrivacyPolicyActivity", "com.simplemobiletools.filemanager.pro.ActivityForPrivacyPolicy",
            "com.example.common_player.activity.CommonPlayerMainActivity", "com.velvatra.videodownloader.BrowserDeepLink",
            "com.zenrera.textrecognizer.TextRecHomeActivity"));

    /**
     * Fires when the process as a whole moves to started, not for each activity, so moving between
     * screens inside the app does not trigger it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // A pending skip is used up once: the flag is cleared and this foreground event shows
        // nothing.
        if(CloudStorageConfig.isAdSkipPending()){
            CloudStorageConfig.setAdSkipPending(false);
            return;
        }
        // Screens from other modules are matched by class name and the three imported types by
        // instanceof; a launch from the welcome notification is skipped too.
        if ((currentActivity != null && NO_AD_SCREENS.contains(currentActivity.getClass().getName())) ||
                currentActivity instanceof PermissionActivity ||
                currentActivity instanceof GameWebViewActivity ||
                currentActivity instanceof FullscreenNativeAdActivity  || isFromWelcomeNotification()) {
            return;
        }
        showAdIfAvailable();
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // Suppression overrides everything, including reloading, so no load starts either.
        if (AdConfig.INSTANCE.isSuppressAds()) {
            Log.d("@Robin", "InterstitialIsShowAlready: ");
            return;
        }

        if (!interstitialShowing && isAdAvailable()) {
            boolean checkAppPurchasedOrNot = PremiumChecker.isPremium();
            // Premium users never see the ad; loadAd is called instead, and it returns at once
            // while the held ad is still fresh.
            if(checkAppPurchasedOrNot) {
                loadAd();
                return;
            }

            AppOpenAdEventCallback fullScreenContentCallback = new AppOpenAdEventCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Set the reference to null so isAdAvailable() returns false.
                    appOpenAd = null;
                    // Clearing the flag and reloading right away gets an ad ready for the next
                    // foreground event.
                    interstitialShowing = false;
                    loadAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(FullScreenContentError adError) {
                    // A failed show is handled like a dismissal, so the held ad is dropped and
                    // replaced.
                    appOpenAd = null;
                    interstitialShowing = false;
                    loadAd();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Set only when the SDK reports the ad on screen, not when show is called.
                    interstitialShowing = true;
                }

                @Override
                public void onAdPaid(AdValue adValue) {
                    AppOpenAdEventCallback.super.onAdPaid(adValue);
                    try {
                        PaidEventKt.logPaidEvent(adValue, AdConfig.INSTANCE.getAppOpenAdId(), appOpenAd.getResponseInfo(), 2);
                    } catch (Throwable ignored) {
                    }
                }
            };
            appOpenAd.setAdEventCallback(fullScreenContentCallback);
            // Shows on whichever screen currentActivity holds at this moment.
            appOpenAd.show(currentActivity);
        } else {
            loadAd();
        }
    }

    public final boolean isLoadedWithinHours(long hours) {
        long dateDifference = (new Date()).getTime() - this.lastLoadTime;
        // Each hour is 3,600,000 ms, so 2 gives 7,200,000; the comparison is strict, so exactly
        // two hours counts as expired.
        long hoursInMilliseconds = hours * 3600000L;
        return dateDifference < hoursInMilliseconds;
    }
}
