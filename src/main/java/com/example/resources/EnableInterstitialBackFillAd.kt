package com.example.resources

import android.text.TextUtils
import app.json.FirebaseRemoteConfig

/**
 * Reads the `enable_interstitial_backfill_key` string flag. An empty value
 * or a failed read yields `true`; otherwise the value is compared with
 * "true", ignoring case.
 */
suspend fun RemoteConfigUtils.getEnableInterstitialBackFillAd(): Boolean {
    return try {
        val str = FirebaseRemoteConfig.getInstance().getString("enable_interstitial_backfill_key")
        // An empty value means enabled. The match is exact and ignores case, so "TRUE" counts but
        // "true1" does not.
        if (!TextUtils.isEmpty(str)) {
            str.equals("true", ignoreCase = true)
        } else true
    } catch (_: Throwable) {
        true
    }
}
