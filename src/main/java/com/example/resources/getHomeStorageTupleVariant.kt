package com.example.resources

import app.json.FirebaseRemoteConfig
import app.json.FirebaseRemoteConfigValue
import com.google.firebase.remoteconfig.get
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.getHomeStorageTupleVariant(): Int {
    return try {
        val mapKey = "home_storage_tuple_variant"
        val rotation =
            RemoteConfigUtils.getGlobalConfigMap()[mapKey] as FirebaseRemoteConfigValue?

        // Only variants 1 to 4 are valid; anything else falls back to 2
        (rotation ?: FirebaseRemoteConfig.getInstance().run {
            val fetched = this[mapKey]
            // Cached globally so later calls skip the remote read.
            RemoteConfigUtils.getGlobalConfigMap()[mapKey] = fetched
            fetched
        }).asLong().toInt().takeIf {
            it in 1..4
        } ?: 2
    } catch (t: Throwable) {
        2
    }
}
