package com.simplemobiletools.commons

import android.app.Activity
import androidx.lifecycle.LifecycleCoroutineScope
import com.example.resources.RemoteConfigUtils
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.next.gen.sdk.loadNativeAd
import com.next.gen.sdk.runWhenActive
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the exit native ad only when remote config enables it; a null activity loads nothing.
 */
fun LifecycleCoroutineScope.loadExitAd(
    activity: Activity?,
    adUnitId: String?,
    onAdLoaded: ((NativeAd) -> Unit)?
) {
    launch {
        // Ensure the activity is not null
        if (activity == null) return@launch

        // Check if the native ad is enabled
        val isEnabled = withContext(Dispatchers.IO) {
            // The config check runs on IO to keep it off the main thread.
            RemoteConfigUtils.isExitNativeAdEnabled(activity)
        }

        // Proceed to load the ad if enabled
        if (isEnabled) {
            loadNativeAd(
                adUnitId ?: "",
                onNativeAdLoaded = { ad ->
                    activity.runWhenActive {
                        // onAdLoaded is optional; when it is null the loaded ad is not handed
                        // anywhere.
                        onAdLoaded?.invoke(ad)
                    }
                },
                onAdFailedToLoad = {
                    // Handle ad load failure if necessary
                })
        }
    }
}
