/*
 * Pairs a nullable interstitial ad with a flag saying whether it loaded.
 */
package ads

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd

data class AsInterstitialAd(val ad: InterstitialAd?, val isLoaded: Boolean)
