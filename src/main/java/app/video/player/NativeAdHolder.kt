package app.video.player

import com.google.android.gms.ads.nativead.NativeAd

/** Keeps the native ad last shown over the player, so one ad is alive at a time. */
class NativeAdHolder private constructor() {
    var nativeAd: NativeAd? = null
        private set

    fun setNativeAd(ad: NativeAd?) {
        if (nativeAd !== ad) nativeAd?.destroy()
        nativeAd = ad
    }

    companion object {
        private val instance = NativeAdHolder()
        @JvmStatic fun getInstance() = instance
    }
}
