// Stand-in for play-services-auth's token calls (GoogleAuthUtil and its exceptions), which are not
// served here: the local account of the sign-in stand-in gets a local OAuth token at once.
package com.google.android.gms.auth

import android.content.Context
import android.content.Intent

object GoogleAuthUtil {
    @JvmStatic fun getToken(context: Context, accountName: String, scope: String): String = "local-token:$accountName"
    @JvmStatic fun clearToken(context: Context, token: String) {}
}

open class GoogleAuthException(message: String? = null) : Exception(message)

open class UserRecoverableAuthException(message: String?, private val intent: Intent?) : GoogleAuthException(message) {
    fun getIntent(): Intent? = intent?.let { Intent(it) }
}

class GooglePlayServicesAvailabilityException(private val code: Int, message: String?, intent: Intent?) : UserRecoverableAuthException(message, intent) {
    fun getConnectionStatusCode() = code
}
