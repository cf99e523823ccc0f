package com.example.resources

import app.json.FirebaseRemoteConfig
import app.json.FirebaseRemoteConfigValue
import com.google.firebase.remoteconfig.get

/**
 * Flag wired to `home_rewarded_strip_enabled`. The value is cached in the
 * global config map once read. [default] is returned when the key has only
 * a static value or the read fails.
 */
suspend fun RemoteConfigUtils.getEnableHomeRewardedStrip(default: Boolean): Boolean {
    return try {
        val cached = getGlobalConfigMap()["home_rewarded_strip_enabled"]
        if (cached != null) {
            // A cached value is returned without checking its source again.
            cached.asBoolean()
        } else {
            val field: FirebaseRemoteConfigValue = FirebaseRemoteConfig.getInstance()["home_rewarded_strip_enabled"]
            // Source 0: the key has neither a remote nor a default value
            if (field.source == 0) {
                default
            } else {
                // Only values with a source are cached, so a missing key is looked up again on
                // every call.
                getGlobalConfigMap().put("home_rewarded_strip_enabled", field)
                field.asBoolean()
            }
        }
    } catch (_: Throwable) {
        // This catches any Throwable, not only Exception.
        default
    }
}
