package com.example.resources

import android.text.TextUtils
import app.json.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

suspend fun CoroutineScope.getEnableXmasCardLto(): Boolean {
    return async(Dispatchers.IO) {
        try {
            val remoteKey = "enable_lto_for_christmas_card"
            val value = FirebaseRemoteConfig.getInstance().getString(remoteKey)
            // Enabled only when the value starts with lowercase "true", e.g. "true_v2"; empty or
            // failed reads give false.
            return@async !TextUtils.isEmpty(value) && value.startsWith("true")
        } catch (t: Throwable) {
            return@async false
        }
    }.await()
}
