/*
 * Sets up interstitial preloading from remote config, then stores consent status and sets Vungle
 * privacy flags. Preloading is set up only inside the branch, so storeConsentStatus and the
 * privacy calls run on every path.
 */
package com.simplemobiletools.filemanager.pro

import premium.PremiumChecker
import com.zenrera.textrecognizer.TextReInterstitialAd
import com.example.resources.InterstitialAdPreloadedSnippets
import com.example.resources.RemoteConfigUtils
import com.vungle.ads.VunglePrivacySettings
import notesapp.NoteInterstitialAd

internal suspend fun SplashScreen.initializeAdsAndConsent() {
    var enablePreLoadAd = RemoteConfigUtils.getEnablePreLoadAd()
    InterstitialAdPreloadedSnippets.adShowing = enablePreLoadAd
    // Skipped when preloadEnabled is already true or the user is premium.
    if (InterstitialAdPreloadedSnippets.adShowing && !InterstitialAdPreloadedSnippets.preloadEnabled && !PremiumChecker.isPremium()) {
        NoteInterstitialAd.getInstance().isEnablePreLoad = true
        TextReInterstitialAd.getInstance().isEnablePreLoad = true

        var bufferSize = RemoteConfigUtils.getPreloadBufferSize()
        InterstitialAdPreloadedSnippets.setBufferSize(bufferSize)

        var preloadAdId = RemoteConfigUtils.getPreloadAdId()
        // An empty id leaves the current ad unit id unchanged.
        if (preloadAdId.isNotEmpty()) {
            InterstitialAdPreloadedSnippets.setAdUnitId(preloadAdId)
        }

        InterstitialAdPreloadedSnippets.startPreload()
    }

    storeConsentStatus()

    // Any exception from the privacy calls is caught and dropped, so the function still returns
    // normally.
    runCatching {
        VunglePrivacySettings.setGDPRStatus(true, "v1.0.0")
        VunglePrivacySettings.setCCPAStatus(true)
    }
}
