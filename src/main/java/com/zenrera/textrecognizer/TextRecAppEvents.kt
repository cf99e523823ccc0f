/*
 * Closed set of events passed over TextRecAppEventsBus; because the class is sealed, a when on
 * these events can cover every case without an else branch.
 */
package com.zenrera.textrecognizer

import android.app.Activity
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd

sealed class TextRecAppEvents {
    data class PreloadAdShow(val activity: Activity) : TextRecAppEvents()

    data class AdShowOrClose(val isShowing: Boolean) : TextRecAppEvents()

    data class ShowFullNativeAd(val activity: Activity,val canShow: Boolean) : TextRecAppEvents()

    data class RefreshNativeAd(val nativeAd: NativeAd) : TextRecAppEvents()

    object FailedAdToLoad : TextRecAppEvents()
}
