package com.example.resources

import android.content.Context
import app.json.FirebaseRemoteConfig
import app.json.FirebaseRemoteConfigValue
import com.google.firebase.remoteconfig.get

/**
 * Reads the `enable_high_usage_ad_flow` remote-config flag.
 * The value is cached in the context's config map after the first read.
 * Returns false when [context] is null or the read fails.
 */
suspend fun RemoteConfigUtils.getEnableHighUsageAdFlow(context: Context?): Boolean {
    return try {
        if (context != null) {
            // Only the first read per context map goes to remote config. Later calls reuse the
            // stored value, whatever its source.
            if (getConfigMapForContext(context)["enable_high_usage_ad_flow"] == null) {
                val field: FirebaseRemoteConfigValue = FirebaseRemoteConfig.getInstance()["enable_high_usage_ad_flow"]
                getConfigMapForContext(context).put(
                    "enable_high_usage_ad_flow",
                    field
                )
                field.asBoolean()
            } else {
                getConfigMapForContext(context)["enable_high_usage_ad_flow"]?.asBoolean() ?: false
            }
        } else false
    } catch (e: Exception) {
        // A null context and a failed read both give false.
        false
    }
}
