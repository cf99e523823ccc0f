package com.example.resources

import app.json.FirebaseRemoteConfig

suspend fun getPreloadDetectorDelayBackFill(): Long =
    kotlin.runCatching {
        // Empty or non-numeric values give 30, because toLong throws on non-numeric text.
        FirebaseRemoteConfig.getInstance()
            .getString("preload_detector_delay_back_fill_key")
            .takeUnless { it.isNullOrEmpty() }
            ?.toLong() ?: 30L
    }.getOrDefault(30L)
