package com.example.resources;

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;

/** Holds the splash entry interstitial between its load and its show. */
public final class AdInterstitialState {
    private static final AdInterstitialState INSTANCE = new AdInterstitialState();

    private InterstitialAd ad;

    private AdInterstitialState() {}

    public static AdInterstitialState getInstance() { return INSTANCE; }

    public InterstitialAd getAd() { return ad; }

    public void setAd(InterstitialAd ad) { this.ad = ad; }
}
