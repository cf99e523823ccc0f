package com.example.resources

import app.json.FirebaseRemoteConfig

/**
 * Returns an empty string, never null, when reading the value throws.
 */
suspend fun getPerDayLimitJson(): String =
    runCatching { FirebaseRemoteConfig.getInstance().getString("day_par_limit_json_key")}
        .getOrNull().orEmpty()
