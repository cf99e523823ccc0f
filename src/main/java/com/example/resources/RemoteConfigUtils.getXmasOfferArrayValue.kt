package com.example.resources

import app.json.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope

/**
 * Returns an empty string when reading the config value throws.
 */
suspend fun CoroutineScope.getXmasOfferArrayValue(): String {
    return try {
        FirebaseRemoteConfig.getInstance().getString("xmas_offer_array_key")
    } catch (ignored: Throwable) {
        ""
    }
}
