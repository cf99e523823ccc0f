package com.example.resources

import app.json.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import premium.PremiumChecker

suspend fun CoroutineScope.getEnableLtoOfferAndUrl(): String {
    return async(Dispatchers.IO) {
        // Premium users get an empty string without a remote lookup.
        if (PremiumChecker.isPremium()) {
            return@async ""
        }
        runCatching {
            val mapKey = "enable_home_tuple_lto_key"
            FirebaseRemoteConfig.getInstance().getString(mapKey)
        }.getOrElse {
            // A failed read also yields empty.
            null
        } ?: ""
    }.await()
}
