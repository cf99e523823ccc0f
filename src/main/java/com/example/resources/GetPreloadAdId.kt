package com.example.resources

import app.json.FirebaseRemoteConfig

/**
 * The hard-coded id is used only when reading throws or yields null.
 */
suspend fun getPreloadAdId(): String =
    runCatching { FirebaseRemoteConfig.getInstance().getString("preload_ad_id_key")}.getOrNull() ?: "ca-app-pub-0000000000000000/2222222222"
