package com.example.resources

import app.json.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope

fun RemoteConfigUtils.getValueOfExitAd(scope: CoroutineScope): Long = kotlin.runCatching {
    // Any failure while reading the key returns 0 instead of throwing.
    FirebaseRemoteConfig.getInstance().getLong("value_of_exit_ad_key")
}.getOrNull() ?: 0L
