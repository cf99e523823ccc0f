package ads

/** The banner view that loadAdBannerAd and createBannerAd return. */
typealias BannerAd = com.google.android.libraries.ads.mobile.sdk.banner.AdView
