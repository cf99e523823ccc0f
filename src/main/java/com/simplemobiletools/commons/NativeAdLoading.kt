package com.simplemobiletools.commons

import android.content.Context
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Loads a native ad off the main thread; [onLoaded] runs on the main thread, a failure does nothing. */
fun loadNativeAd(scope: CoroutineScope, context: Context, adUnitId: String, onLoaded: (NativeAd) -> Unit) {
    scope.launch(Dispatchers.IO) {
        com.next.gen.sdk.loadNativeAd(adUnitId, { ad -> scope.launch(Dispatchers.Main) { onLoaded(ad) } }, {})
    }
}
