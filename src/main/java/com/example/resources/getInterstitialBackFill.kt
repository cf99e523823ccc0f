package com.example.resources

import android.util.Log
import app.json.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

suspend fun CoroutineScope.getInterstitialBackFill(): String {
    return async(Dispatchers.IO) {
        val keyName = "interstitial_ad_id_backfill"
        // Used when the remote value is empty or the read throws.
        val fallbackKey = "ca-app-pub-0000000000000000/0000000000"
        return@async runCatching {
            val value = FirebaseRemoteConfig.getInstance().getString(keyName)
            if (value.isNotEmpty()) {
                if (RemoteConfigUtils.lazyFlag) {
                    Log.d("@RemoteConfig", "✅ [$keyName] fetched in → $value")
                }
                value
            } else {
                if (RemoteConfigUtils.lazyFlag) {
                    Log.w("@RemoteConfig", "⚠️ [$keyName] is empty. Using fallback key.")
                }
                fallbackKey
            }
        }.onFailure { exception ->
            if (RemoteConfigUtils.lazyFlag) {
                // Only a thrown read reaches here; an empty value succeeds and returns the
                // fallback.
                Log.e("@RemoteConfig",
                    "❌ Failed to fetch [$keyName]: ${exception.message}",
                    exception)
            }
        }.getOrDefault(fallbackKey).also {
            // Logs whichever value is returned, so a failed read logs both an error and this line.
            if (RemoteConfigUtils.lazyFlag) {
                Log.i("@RemoteConfig", "ℹ️ [$keyName] fetched → $it")
            }
        }
    }.await()
}
