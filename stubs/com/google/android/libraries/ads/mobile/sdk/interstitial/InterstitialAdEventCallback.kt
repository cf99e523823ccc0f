// Stand-in for the Google Mobile Ads next-gen SDK (InterstitialAdEventCallback).
package com.google.android.libraries.ads.mobile.sdk.interstitial

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentEventCallback

interface InterstitialAdEventCallback : FullScreenContentEventCallback
