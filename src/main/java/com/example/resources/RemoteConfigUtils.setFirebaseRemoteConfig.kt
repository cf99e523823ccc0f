package com.example.resources

import android.content.Context
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.setFirebaseRemoteConfig(context: Context?, onComplete: () -> Unit) {
    try {
        // A null context returns without calling onComplete.
        context ?: return
        val defaultConfig = Firebase.remoteConfig
        val settings = remoteConfigSettings {
            // Remote values are fetched again at most once per hour.
            minimumFetchIntervalInSeconds = 3600
        }
        // Neither the settings task nor the defaults task is awaited before the fetch starts.
        defaultConfig.setConfigSettingsAsync(settings)
        defaultConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        RemoteConfigUtils.fetchAndCache(context) {
            onComplete.invoke()
        }
    } catch (ignored: Throwable) {}
}
