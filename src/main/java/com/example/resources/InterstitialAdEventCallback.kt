package com.example.resources

/** The SDK's interstitial callback plus the variants that pass the content, error or show details. */
interface InterstitialAdEventCallback : com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback {
    fun onAdComplete() {}
    fun onAdDismissedFullScreenContent(fullScreenContent: FullScreenContentDelegate) {}
    fun onAdFailedToShowFullScreenContent(fullScreenContent: FullScreenContentDelegate, adError: AppAdError) {}
    fun onAdShowedFullScreenContent(params: FullscreenAdShowEventParams) {}
}

/** The full-screen ad whose content an event is about. */
interface FullScreenContentDelegate

class AppAdError

class FullscreenAdShowEventParams
