// Stand-in for the Google Mobile Ads next-gen SDK (initialisation types).
package com.google.android.libraries.ads.mobile.sdk.initialization

class InitializationConfig private constructor(val applicationId: String) {
    class Builder(private val applicationId: String) {
        fun build() = InitializationConfig(applicationId)
    }
}

/** Adapter name to its state; empty here, as no mediation adapter exists. */
class InitializationStatus(val adapterStatusMap: Map<String, Any>)

fun interface OnAdapterInitializationCompleteListener {
    fun onAdapterInitializationComplete(initializationStatus: InitializationStatus)
}
