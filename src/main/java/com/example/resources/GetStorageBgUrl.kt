package com.example.resources

import app.json.FirebaseRemoteConfig

suspend fun getStorageBgUrl(): String {
    // Only the first call reads the remote value; later calls return the cached one
    if (!RemoteConfigUtils.cachedFlag) {
        // The flag is set before reading, so a failed or blank fetch is never retried and the
        // earlier cached value stays.
        RemoteConfigUtils.cachedFlag = true
        runCatching {
            val value = FirebaseRemoteConfig.getInstance().getString("storage_card_bg_url")
            if (!value.isBlank()) {
                RemoteConfigUtils.cachedStringValue = value
            }
        }
    }
    return RemoteConfigUtils.cachedStringValue
}
