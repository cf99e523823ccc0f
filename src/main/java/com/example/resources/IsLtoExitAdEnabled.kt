package com.example.resources

import android.content.Context
import app.json.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.get
import premium.PremiumChecker

suspend fun isLtoExitAdEnabled(context: Context): Boolean {
    // Premium users never get this ad, and the remote value is not read.
    if (PremiumChecker.isPremium()) {
        return false
    }

    return try {
        // The first read stores the remote value in the per-context map, so later calls reuse it.
        if (RemoteConfigUtils.getConfigMapForContext(context)["lto_exit_ad_enabled"] == null) {
            val config = FirebaseRemoteConfig.getInstance()
            val v = config["lto_exit_ad_enabled"]
            RemoteConfigUtils.getConfigMapForContext(context)["lto_exit_ad_enabled"] = v
            v.asBoolean()
        } else {
            RemoteConfigUtils.getConfigMapForContext(context)["lto_exit_ad_enabled"]?.asBoolean() ?: false
        }
    } catch (e: Exception) {
        false
    }
}
