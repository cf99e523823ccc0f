// Stand-in for Google Sign-In's sign-in screen (play-services-auth): it signs the local account in
// (kept in SharedPreferences) and returns it to the caller at once.
package com.google.android.gms.auth.api.signin.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.gms.auth.api.signin.GoogleSignIn

class SignInHubActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With an id token requested, the local account's token names this device's account.
        val token = if (intent.getBooleanExtra("request_id_token", false)) "local" else null
        getSharedPreferences(GoogleSignIn.PREFS, Context.MODE_PRIVATE).edit()
            .putBoolean("signed_in", true).putString(GoogleSignIn.EXTRA_ID_TOKEN, token).apply()
        setResult(RESULT_OK, Intent().putExtra("signed_in", true).putExtra(GoogleSignIn.EXTRA_ID_TOKEN, token))
        finish()
    }
}
