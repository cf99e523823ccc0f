/*
 * Kotlin helpers for Firebase Remote Config that give the instance accessor, value lookup and
 * settings builder a shorter call form.
 */
package app.json

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.google.firebase.remoteconfig.RemoteConfigSettings

fun FirebaseRemoteConfig.getField(fieldName: String): FirebaseRemoteConfigValue {
    return getValue(fieldName)
}

fun Firebase.getDefaultConfig(): FirebaseRemoteConfig {
    return FirebaseRemoteConfig.getInstance()
}

/**
 * Runs the caller's block on a fresh builder and returns the built settings.
 */
fun buildConfig(init: RemoteConfigSettings.Builder.() -> Unit): RemoteConfigSettings {
    return RemoteConfigSettings.Builder().apply(init).build()
}
