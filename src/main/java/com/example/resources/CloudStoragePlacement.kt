package com.example.resources

import app.json.FirebaseRemoteConfig
import app.json.FirebaseRemoteConfigValue
import com.google.firebase.remoteconfig.get

/**
 * Cloud-storage placement flag wired to the `cloud_storage_placement` remote
 * config key. The value is cached in the global config map once read.
 *
 * Callers pass [default], which is returned when the key has only a static
 * value or the read fails.
 */
suspend fun RemoteConfigUtils.getCloudStoragePlacement(default: Boolean): Boolean {
    return try {
        val cached = getGlobalConfigMap()["cloud_storage_placement"]
        if (cached != null) {
            // A cached value is returned without checking its source again.
            cached.asBoolean()
        } else {
            val field: FirebaseRemoteConfigValue = FirebaseRemoteConfig.getInstance()["cloud_storage_placement"]
            // Source 0: the key has neither a remote nor a default value
            if (field.source == 0) {
                default
            } else {
                // Only values with a source are cached, so a missing key is looked up again on
                // every call.
                getGlobalConfigMap().put("cloud_storage_placement", field)
                field.asBoolean()
            }
        }
    } catch (_: Throwable) {
        // This catches any Throwable, not only Exception.
        default
    }
}
