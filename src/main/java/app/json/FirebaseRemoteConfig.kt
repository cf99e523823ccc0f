package app.json

/** The app's names for Firebase Remote Config's types. */
typealias FirebaseRemoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig
typealias FirebaseRemoteConfigValue = com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
