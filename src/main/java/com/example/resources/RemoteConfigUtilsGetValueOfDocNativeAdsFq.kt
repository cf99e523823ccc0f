package com.example.resources

import app.json.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope

internal fun RemoteConfigUtils.getValueOfDocNativeAdsFq(coroutineScope: CoroutineScope): Long = runCatching {
    // An empty string becomes 5; a non-numeric string throws and also gives 5.
    FirebaseRemoteConfig.getInstance().getString("doc_native_ads_frequency_key")
        .ifEmpty { "5" }
        .toLong()
}.getOrElse { 5L }
