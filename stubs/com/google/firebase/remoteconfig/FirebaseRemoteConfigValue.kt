// Stand-in for Firebase Remote Config's value type (not served here).
package com.google.firebase.remoteconfig

interface FirebaseRemoteConfigValue {
    fun asLong(): Long
    fun asDouble(): Double
    fun asString(): String
    fun asByteArray(): ByteArray
    fun asBoolean(): Boolean
    val source: Int
}
