package com.example.resources

import android.util.Log
import app.json.FirebaseRemoteConfig

suspend fun fetchNativeBackFillBanner(): String {
    val key = "native_banner_ad_id_backfill"
    // This ad unit id is returned when the remote value is empty or reading it fails.
    val fallbackKey = "ca-app-pub-0000000000000000/1111111111"

    return try {
        val config = FirebaseRemoteConfig.getInstance()
        val rawValue = config.getString(key)

        if (rawValue.isNotEmpty()) {
            if (RemoteConfigUtils.isDebugMode()) Log.d("@RemoteConfig", "✅ [$key] fetched in → $rawValue")
            rawValue
        } else {
            if (RemoteConfigUtils.isDebugMode()) Log.w("@RemoteConfig", "⚠️ [$key] is empty. Using fallback key.")
            fallbackKey
        }
    } catch (e: Throwable) {
        if (RemoteConfigUtils.isDebugMode()) Log.e("@RemoteConfig", "❌ Failed to fetch [$key]: ${e.message}", e)
        fallbackKey
    }.also { finalValue ->
        if (RemoteConfigUtils.isDebugMode()) Log.i("@RemoteConfig", "ℹ️ [$key] fetched → $finalValue")
    }
}
