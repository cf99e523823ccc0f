package com.example.resources

import app.json.FirebaseRemoteConfig

suspend fun fetchItemListAdFrequency(): Int {
    val freq = runCatching {
        val cfg = FirebaseRemoteConfig.getInstance()
        val raw = cfg.getString("item_list_ad_frequency").trim()
        // A non-numeric string gives 0; only an empty string falls back to the numeric getter.
        if (raw.isNotEmpty()) raw.toIntOrNull() ?: 0
        else cfg.getLong("item_list_ad_frequency").toInt()
    }.getOrDefault(0)

    // Cache the fetched value
    RemoteConfigUtils.cachedItemAdFrequency = freq

    return freq
}
