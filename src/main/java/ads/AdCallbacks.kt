package ads

/** Callbacks and results of the ad SDK under the names the screens use. */
typealias FullScreenAdCallback = com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
typealias PaidEventCallback = com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
typealias BannerLoadResult = com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
