package com.example.resources

import android.content.Context
import app.json.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.get
import kotlinx.coroutines.CoroutineScope

/**
 * Reads `show_clean_master_exit_dialog` through a cached map of config values.
 * Returns true when the context is null, the value is empty or unreadable, or the flag is true.
 */
suspend fun CoroutineScope.isShowCleanMasterExitDialog(context: Context?): Boolean {
    context ?: return true
    return try {
        val configMap = RemoteConfigUtils.getConfigMapForContext(context)
        // getOrPut reuses the value already in the map and reads remote config only when the key
        // is absent.
        val field = configMap.getOrPut("show_clean_master_exit_dialog") {
            FirebaseRemoteConfig.getInstance()["show_clean_master_exit_dialog"]
        }
        val hasValue = try {
            field.asString().isNotEmpty()
        } catch (ignored: Throwable) {
            false
        }
        // An empty value counts as unset, so the dialog defaults to shown.
        if (!hasValue) {
            true
        } else {
            try {
                // A string that is not a boolean makes asBoolean throw, which also gives true.
                field.asBoolean()
            } catch (ignored: Throwable) {
                true
            }
        }
    } catch (ignored: Throwable) {
        true
    }
}
