package com.example.resources

import android.text.TextUtils
import app.json.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

suspend fun CoroutineScope.getEnableValentineDay(): Boolean = async(Dispatchers.IO) {
    try {
        val value = FirebaseRemoteConfig.getInstance().getString("valentine_day_key")
        // Only values starting with lowercase "true" enable it; empty values and errors give
        // false.
        !TextUtils.isEmpty(value) && value.startsWith("true")
    } catch (t: Throwable) {
        false
    }
}.await()
