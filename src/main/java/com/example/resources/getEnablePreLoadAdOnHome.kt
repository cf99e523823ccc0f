package com.example.resources

import android.text.TextUtils
import app.json.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

suspend fun CoroutineScope.getEnablePreLoadAdOnHome(): Boolean =
    async(Dispatchers.IO) {
        runCatching {
            val res = FirebaseRemoteConfig.getInstance().getString("preload_ad_start_on_home_key")
            // On by default: only "false" in any case turns it off; empty values and errors count
            // as enabled.
            TextUtils.isEmpty(res) || !res.equals("false", true)
        }.getOrElse {
            true
        }
    }.await()
