package com.example.resources

import app.json.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope

fun RemoteConfigUtils.getValueOfHomeRecentNativeAdsFq(scope: CoroutineScope): Long = runCatching {
    // Empty, non-numeric, zero and negative values all fall back to 10, e.g. "-3" gives 10.
    FirebaseRemoteConfig.getInstance().getString("home_recent_native_ads_frequency_key")
        .trim()
        .ifEmpty { null }
        ?.toLongOrNull()
        ?.takeIf { it > 0 }
        ?: 10L
}.getOrNull() ?: 10L
