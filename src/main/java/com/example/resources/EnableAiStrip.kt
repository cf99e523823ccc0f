package com.example.resources

import android.text.TextUtils
import app.json.FirebaseRemoteConfig

/**
 * Reads the `home_ai_strip_enabled` remote-config key. The value is read only
 * once per process; [cachedBool] marks that the read was done and [ready]
 * holds the result.
 *
 * The key is read as a string, hence the `startsWith("true")` check below.
 */
suspend fun RemoteConfigUtils.getEnableAiStrip(): Boolean {

    if (!cachedBool) {

        // This is set before the read, so a failed read is never retried and ready keeps its
        // earlier value.
        cachedBool = true

        runCatching {
            val str = FirebaseRemoteConfig.getInstance().getString("home_ai_strip_enabled")
            // The check is a case-sensitive prefix test, so "True" gives false.
            ready = !TextUtils.isEmpty(str) && str.startsWith("true")
        }

    }

    return ready
}
