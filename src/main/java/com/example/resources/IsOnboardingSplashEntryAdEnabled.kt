package com.example.resources

import android.app.Activity
import app.json.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.get
import premium.PremiumChecker

suspend fun isOnboardingSplashEntryAdEnabled(activity: Activity): Boolean {
    // Premium users never get this ad, and the remote value is not read.
    if (PremiumChecker.isPremium()) {
        return false
    }

    return try {
        // The first read stores the value in the per-context map, and later calls skip the remote
        // read.
        if (RemoteConfigUtils.getConfigMapForContext(activity)["onboarding_splash_entry_ad_enabled"] == null) {
            val config = FirebaseRemoteConfig.getInstance()
            val value = config["onboarding_splash_entry_ad_enabled"]
            RemoteConfigUtils.getConfigMapForContext(activity)["onboarding_splash_entry_ad_enabled"] = value
            value.asBoolean()
        } else {
            RemoteConfigUtils.getConfigMapForContext(activity)["onboarding_splash_entry_ad_enabled"]?.asBoolean() ?: false
        }
    } catch (e: Exception) {
        false
    }
}
