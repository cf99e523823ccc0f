package com.example.resources

import android.text.TextUtils
import app.json.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

suspend fun CoroutineScope.getEnablePreLoadAdOnHomeDeepLInk(): Boolean {
    return async(Dispatchers.IO) {
        try {
            val res = FirebaseRemoteConfig.getInstance()
                .getString("preload_ad_start_deep_link_on_home_key")
            // Only a case-insensitive "false" turns this off; an empty value or an error keeps it
            // on.
            TextUtils.isEmpty(res) || !res.equals("false", true)
        } catch (t: Throwable) {
            true
        }
    }.await()
}
