package com.example.resources

import android.text.TextUtils
import app.json.FirebaseRemoteConfig

/**
 * Reads the `back_fill_native_ab_key` flag (string: "true"/"false").
 * Not cached; returns false when the read fails.
 */
suspend fun RemoteConfigUtils.getEnableBackFillNativeAd(): Boolean {
    return runCatching {
        val str = FirebaseRemoteConfig.getInstance().getString("back_fill_native_ab_key")
        // The check is a case-sensitive prefix test: "True" gives false, while "true1" gives true.
        !TextUtils.isEmpty(str) && str.startsWith("true")
    }.getOrDefault(false)
}
