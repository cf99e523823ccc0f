// Stand-in for the Google Mobile Ads next-gen SDK (AppOpenAdEventCallback).
package com.google.android.libraries.ads.mobile.sdk.appopen

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentEventCallback

interface AppOpenAdEventCallback : FullScreenContentEventCallback
