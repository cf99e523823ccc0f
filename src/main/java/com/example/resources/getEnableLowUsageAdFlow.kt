package com.example.resources

import android.content.Context
import app.json.FirebaseRemoteConfig
import app.json.FirebaseRemoteConfigValue
import com.google.firebase.remoteconfig.get

suspend fun getEnableLowUsageAdFlow(context: Context?): Boolean {
    return try {
        // A null context yields false, and any exception below also yields false.
        context ?: return false
        val mapKey = "enable_low_usage_ad_flow"
        val storedValue = RemoteConfigUtils.getConfigMapForContext(context)[mapKey] as FirebaseRemoteConfigValue?

        // Fetch and cache the value for this context when it is not cached yet
        (storedValue ?: with(RemoteConfigUtils) {
            FirebaseRemoteConfig.getInstance()[mapKey].also {
                // Later calls with this context reuse this value.
                getConfigMapForContext(context)[mapKey] = it
            }
        }).asBoolean()
    } catch (t: Exception) {
        false
    }
}
