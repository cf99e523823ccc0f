package com.example.resources

import app.json.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope

/**
 * Returns 0 when reading the config value throws.
 */
suspend fun CoroutineScope.getValueOfShowHomeBannerAds(): Long {
    return try {
        FirebaseRemoteConfig.getInstance().getLong("show_ad_home_value_key")
    } catch (ignored: Throwable) {
        0
    }
}
