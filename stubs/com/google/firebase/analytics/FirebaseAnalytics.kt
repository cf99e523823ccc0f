// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which is not served
// here. It records nothing.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    fun logEvent(name: String, params: Bundle?) {}
    fun setAnalyticsCollectionEnabled(enabled: Boolean) {}

    companion object {
        private val instance = FirebaseAnalytics()
        @JvmStatic fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
