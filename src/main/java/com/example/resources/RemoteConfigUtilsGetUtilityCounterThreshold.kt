package com.example.resources

import android.content.Context
import app.json.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.get
import kotlinx.coroutines.CoroutineScope

fun RemoteConfigUtils.getUtilityCounterThreshold(coroutineScope: CoroutineScope, context: Context?): Int {
    var threshold = 0

    try {
        context?.let {
            // A null context skips this and returns 0. A missing entry is seeded from remote
            // config, so later calls read the cached map value.
            if (getConfigMapForContext(it)["utility_counter_threshold"] == null) {
                val rc = FirebaseRemoteConfig.getInstance()
                val defaultValue = rc["utility_counter_threshold"]

                // Put it in the map
                getConfigMapForContext(it).put("utility_counter_threshold", defaultValue)
                threshold = defaultValue.asLong().toInt()

            } else {
                val value = getConfigMapForContext(it)["utility_counter_threshold"]
                // A null stored value keeps the threshold at 0.
                threshold = value?.asLong()?.toInt() ?: threshold
            }
        }

    } catch (exception: Exception) {
        // Any failure leaves the threshold at 0
    }

    return threshold
}
