package ads

import interstitial.InterstitialAdHandle

/**
 * Pairs a possibly null ad handle with whether it has loaded.
 */
data class AsInterstitialAd(val ad: InterstitialAdHandle?, val isLoaded: Boolean)
