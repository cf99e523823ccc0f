// Stand-in for Firebase Remote Config's settings (not served here); the stand-in never fetches.
package com.google.firebase.remoteconfig

class RemoteConfigSettings private constructor(b: Builder) {
    val minimumFetchIntervalInSeconds = b.minimumFetchIntervalInSeconds
    val fetchTimeoutInSeconds = b.fetchTimeoutInSeconds

    class Builder {
        var minimumFetchIntervalInSeconds: Long = 43200
        var fetchTimeoutInSeconds: Long = 60
        fun build() = RemoteConfigSettings(this)
    }
}
