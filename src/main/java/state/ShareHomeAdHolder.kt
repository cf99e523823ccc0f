package state

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd

/** Holds the native ad preloaded for the share home screen, if any. */
class ShareHomeAdHolder private constructor() {
    var nativeAd: NativeAd? = null

    companion object {
        private val instance = ShareHomeAdHolder()
        @JvmStatic fun getInstance() = instance
    }
}
