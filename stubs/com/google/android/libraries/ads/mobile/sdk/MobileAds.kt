// Stand-in for the Google Mobile Ads next-gen SDK (MobileAds): no ad network here; initialisation
// completes at once so the code that waits for it runs.
package com.google.android.libraries.ads.mobile.sdk

import android.content.Context
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, config: InitializationConfig, listener: OnAdapterInitializationCompleteListener?) {
        listener?.onAdapterInitializationComplete(InitializationStatus(emptyMap()))
    }
}
