package com.example.resources

import android.content.Context
import app.json.FirebaseRemoteConfig
import app.json.FirebaseRemoteConfigValue
import com.google.firebase.remoteconfig.get

/**
 * Reads the `downloader_exit_ad_threshold` remote-config value as an int.
 * The value is cached in the context's config map after the first read.
 * Returns 0 when [context] is null or the read fails.
 */
suspend fun RemoteConfigUtils.getDownloaderExitAdThreshold(context: Context?): Int {
    return try {
        if (context != null) {
            // Only the first read per context map goes to remote config. The stored value is
            // reused afterwards and is cached whatever its source.
            if (getConfigMapForContext(context)["downloader_exit_ad_threshold"] == null) {
                val field: FirebaseRemoteConfigValue = FirebaseRemoteConfig.getInstance()["downloader_exit_ad_threshold"]
                getConfigMapForContext(context).put(
                    "downloader_exit_ad_threshold",
                    field
                )
                // Long to Int keeps the low 32 bits, so 4294967297 becomes 1.
                field.asLong().toInt()
            } else {
                getConfigMapForContext(context)["downloader_exit_ad_threshold"]?.asLong()
                    ?.toInt() ?: 0
            }
        } else 0
    } catch (e: Exception) {
        0
    }
}
