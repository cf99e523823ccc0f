package com.example.resources

import android.text.TextUtils
import app.json.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

suspend fun CoroutineScope.getEnablePreLoadAd(): Boolean {
    return async(Dispatchers.IO) {
        try {
            val res = FirebaseRemoteConfig.getInstance().getString("preload_ad_ab_key")
            // Prefix match: "trueX" counts as enabled, while "TRUE" or an empty value does not;
            // errors give false.
            !TextUtils.isEmpty(res) && res.startsWith("true")
        } catch (t: Throwable) {
            false
        }
    }.await()
}
