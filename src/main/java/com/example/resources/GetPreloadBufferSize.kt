package com.example.resources

import app.json.FirebaseRemoteConfig

suspend fun getPreloadBufferSize(): Int =
    kotlin.runCatching {
        // A non-numeric value makes toInt throw, which also yields 1.
        FirebaseRemoteConfig.getInstance()
            .getString("preload_buffer_size_key")
            .takeUnless { it.isNullOrEmpty() }
            ?.toInt() ?: 1  // fallback to default buffer size if null or empty
    }.getOrDefault(1)
