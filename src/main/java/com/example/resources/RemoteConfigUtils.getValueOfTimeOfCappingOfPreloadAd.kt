package com.example.resources

import app.json.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.getValueOfTimeOfCappingOfPreloadAd(): Long {
    return try {
        // The value is stored as a string; non-numeric text and failed reads both give 10.
        FirebaseRemoteConfig.getInstance().getString("preload_capping_time_key").toLongOrNull() ?: 10
    } catch (ignored: Throwable) {
        10
    }
}
