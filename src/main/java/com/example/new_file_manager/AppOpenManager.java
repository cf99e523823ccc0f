/*
 * Shows a full-screen app-open ad when the app process returns to the foreground. The constructor
 * registers for activity callbacks, which keep currentActivity pointing at the latest started or
 * resumed activity, and for process lifecycle events. It also restores the last ad load time from
 * Config. On process start, showAdIfAvailable either shows the cached ad on currentActivity or
 * calls fetchAd. fetchAd loads a new ad, and its callback stores the ad and persists the load
 * time. An ad counts as available only while it is under four hours old. When it is dismissed or
 * fails to show, it is dropped and another is loaded.
 */
package com.example.new_file_manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.simplemobiletools.filemanager.pro.SplashScreen;

import app.data.AnalyticsHelper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.simplemobiletools.filemanager.pro.helpers.Config;
import premium.PremiumChecker;

import filemanager.files.fileexplorer.android.folder.R;

import java.util.Date;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks,
        LifecycleObserver {

    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public Activity currentActivity;
    /**
     * Static, so the flag is shared by every instance of the manager rather than kept per object.
     */
    public static boolean isShowingAd = false;

    public long loadTime = 0;

    public App app;

    public AppOpenManager(App app) {
        this.app = app;
        this.app.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Restoring the persisted time keeps the age check consistent across restarts, but
        // appOpenAd starts null, so nothing counts as available until a new load succeeds.
        loadTime = Config.Companion.newInstance(app.getApplicationContext()).getLastLoadedOpenAd();
    }


    public void fetchAd() {
        // A fresh cached ad is kept; a load starts only when there is no ad or it is four hours
        // old or more.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        AppOpenManager.this.appOpenAd = ad;
                        // The load time is stamped in memory and saved to Config, so the age check
                        // and the next process both see it.
                        AppOpenManager.this.loadTime = (new Date()).getTime();
                        Config.Companion.newInstance(app.getApplicationContext()).setLastLoadedOpenAd(loadTime);

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load is only logged; appOpenAd keeps its previous value, so a
                        // later showAdIfAvailable triggers another fetchAd.
                        AnalyticsHelper.logItemEvent(app.getApplicationContext(), loadAdError.getMessage(), "APP_OPEN_AD_LOADED_FAILED", false);
                    }
                };
        AdRequest request = createAdRequest();

        if (app != null){
            // The ad unit id comes from the app_open_ad_id string resource, and the ad is
            // requested in portrait orientation.
            String AD_UNIT_ID = app.getResources().getString(R.string.app_open_ad_id);
            AppOpenAd.load(app, AD_UNIT_ID, request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        }
    }

    public final AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    public boolean isAdAvailable() {
        // For example, an ad loaded 3 hours 59 minutes ago is available, and one loaded exactly 4
        // hours ago is not.
        return appOpenAd != null && wasLoadedWithinHours(4);
    }

    public void showAdIfAvailable() {
        // In each of these cases no ad is shown and fetchAd runs instead; fetchAd itself returns
        // early when a fresh ad is already cached.
        if (isShowingAd || !isAdAvailable() || PremiumChecker.isPremium()) {
            fetchAd();
            return;
        }
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The shown ad is cleared so isAdAvailable turns false, then a replacement
                        // load starts.
                        AppOpenManager.this.appOpenAd = null;
                        isShowingAd = false;
                        fetchAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        AppOpenManager.this.appOpenAd = null;
                        isShowingAd = false;
                        fetchAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // The flag is set only when the SDK reports the ad on screen, not when
                        // show is called.
                        isShowingAd = true;
                    }
                };
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        appOpenAd.show(currentActivity);
    }

    public final boolean wasLoadedWithinHours(long numHours) {
        // Example with numHours 4: the limit is 3,600,000 × 4 = 14,400,000 ms, so a difference of
        // 14,399,999 gives true and 14,400,000 gives false.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared when any activity is destroyed, not only the one currently
        // tracked.
        currentActivity = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // ON_START here comes from the process lifecycle, so it fires when the app as a whole
        // comes to the foreground. No ad is shown over the splash screen or over an activity
        // opened with FROM_WELCOME_NOTIFICATION set to true.
        if (currentActivity instanceof SplashScreen || currentActivity.getIntent().getBooleanExtra("FROM_WELCOME_NOTIFICATION", false)){
            return;
        }else {
            showAdIfAvailable();
        }
    }
}
