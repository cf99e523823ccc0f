package com.example.resources

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.json.FirebaseRemoteConfig
import app.json.FirebaseRemoteConfigValue

@get:JvmName("getRemoteConfig")
val remoteConfig by lazy { FirebaseRemoteConfig.getInstance() }
/**
 * Volatile so a value written on the IO dispatcher is seen by other threads. Two concurrent first
 * calls may both read.
 */
@Volatile
var newUiRecentAb: Boolean? = null
@Volatile
var recentItemAb :Boolean? = null
/**
 * The first result is kept for the rest of the process, including the false from a failed read.
 */
suspend fun getEnableRecentItemAb(): Boolean = withContext(Dispatchers.IO) {
    recentItemAb?.let {
        return@withContext it
    }
    return@withContext runCatching {
        remoteConfig.getString("recent_item_ab_key")
            .equals("true", ignoreCase = true)
    }.getOrDefault(false).also {
        recentItemAb = it
    }
}

suspend fun getEnableRecentNewUi(): Boolean = withContext(Dispatchers.IO) {
    newUiRecentAb?.let {
        return@withContext it
    }
    return@withContext runCatching {
        remoteConfig.getString("new_ui_recent_ab_key")
            .equals("true", ignoreCase = true)
    }.getOrDefault(false).also {
        newUiRecentAb = it
    }
}

/**
 * Unlike the flags above, a blank value and any failure both give true. The raw value is cached in
 * the global map.
 */
suspend fun getEnableNotesLottieAb(): Boolean = withContext(Dispatchers.IO) {
    val cachedRemoteConfig: FirebaseRemoteConfigValue? =
        RemoteConfigUtils.getGlobalConfigMap()["notes_lottie_ab_key"]
    if (cachedRemoteConfig != null) {
        return@withContext if (cachedRemoteConfig.asString().trim().isEmpty()) {
            true
        } else cachedRemoteConfig.asBoolean()
    }
    return@withContext runCatching {
        remoteConfig.getValue("notes_lottie_ab_key").let { reconRemoteConfigValue ->
            RemoteConfigUtils.getGlobalConfigMap()["notes_lottie_ab_key"] = reconRemoteConfigValue
            if (reconRemoteConfigValue.asString().trim().isEmpty()) {
                true
            } else reconRemoteConfigValue.asBoolean()
        }
    }.getOrDefault(true)
}
