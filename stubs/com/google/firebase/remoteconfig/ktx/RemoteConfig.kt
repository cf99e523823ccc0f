// Stand-in for Firebase Remote Config's older ktx extensions (not served here).
package com.google.firebase.remoteconfig.ktx

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.google.firebase.remoteconfig.RemoteConfigSettings

val Firebase.remoteConfig: FirebaseRemoteConfig get() = FirebaseRemoteConfig.getInstance()

operator fun FirebaseRemoteConfig.get(key: String): FirebaseRemoteConfigValue = getValue(key)

fun remoteConfigSettings(init: RemoteConfigSettings.Builder.() -> Unit): RemoteConfigSettings =
    RemoteConfigSettings.Builder().apply(init).build()
