package com.zenrera.textrecognizer

/** Keys of AdsHasMap. */
enum class AdType { Interstitial, Banner, AppId, AppProvider, IsPremium }

/** What the host app hands the text recognizer screens: ad unit ids, its id and provider, premium. */
object AdsHasMap {
    private val values = HashMap<AdType, String>()

    operator fun get(type: AdType): String? = values[type]

    operator fun set(type: AdType, value: String) {
        values[type] = value
    }

    fun isPremium() = values[AdType.IsPremium] == "true"
}
