package com.example.resources

import app.json.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope

fun RemoteConfigUtils.getValueOfHomeRecentNativeAdsEnabled(scope: CoroutineScope): Boolean = runCatching {
    FirebaseRemoteConfig.getInstance().getString("home_recent_native_ads_enabled_key")
        .trim()
        .lowercase()
        .let {
            // Case and surrounding spaces are ignored. Only these four spellings enable it; empty
            // or unknown text means false.
            when (it) {
                "true", "1", "yes", "on" -> true
                else -> false
            }
        }
}.getOrNull() ?: false
