// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), which is not served here.
// A plain local account: the sign-in screen (SignInHubActivity) signs it in at once and returns it;
// the signed-in state is kept in SharedPreferences.
package com.google.android.gms.auth.api.signin

import android.accounts.Account
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object GoogleSignIn {
    internal const val PREFS = "google_sign_in"
    internal const val EXTRA_ID_TOKEN = "id_token"

    @JvmStatic fun getClient(activity: Activity, options: GoogleSignInOptions) = GoogleSignInClient(activity, options)

    /** The local account once signed in, else null. */
    @JvmStatic fun getLastSignedInAccount(context: Context): GoogleSignInAccount? {
        val p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // The signed-in state comes from these preferences, not from an account the library
        // stores.
        return if (p.getBoolean("signed_in", false)) GoogleSignInAccount.local(p.getString(EXTRA_ID_TOKEN, null)) else null
    }

    /** The account the sign-in screen returned; a cancelled one fails with CANCELED. */
    @JvmStatic fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> =
        if (data?.getBooleanExtra("signed_in", false) == true) Tasks.forResult(GoogleSignInAccount.local(data.getStringExtra(EXTRA_ID_TOKEN)))
        else Tasks.forException(ApiException(Status(CommonStatusCodes.CANCELED)))
}

class GoogleSignInClient internal constructor(private val context: Context, private val options: GoogleSignInOptions) {
    /**
     * Carries only whether an ID token was asked for; the requested scopes are not passed on.
     */
    val signInIntent: Intent
        get() = Intent(context, SignInHubActivity::class.java).putExtra("request_id_token", options.serverClientId != null)
}

class GoogleSignInOptions private constructor(internal val serverClientId: String?, val scopes: Set<Scope>) {
    class Builder(options: GoogleSignInOptions) {
        private var serverClientId = options.serverClientId
        private val scopes = LinkedHashSet(options.scopes)
        fun requestIdToken(serverClientId: String) = apply { this.serverClientId = serverClientId }
        fun requestEmail() = apply { scopes.add(Scope("email")) }
        fun requestId() = apply { scopes.add(Scope("openid")) }
        fun requestProfile() = apply { scopes.add(Scope("profile")) }
        fun requestScopes(scope: Scope, vararg more: Scope) = apply { scopes.add(scope); scopes.addAll(more) }
        fun build() = GoogleSignInOptions(serverClientId, scopes)
    }

    companion object {
        @JvmField val DEFAULT_SIGN_IN = GoogleSignInOptions(null, setOf(Scope("profile")))
    }
}

/** The local account of this device. */
class GoogleSignInAccount private constructor(val idToken: String?) {
    /**
     * Fixed values for every account, where the real one carries the user's id, email, names and
     * photo.
     */
    val id: String get() = "local"
    val email: String get() = "local@localhost"
    val displayName: String get() = "Local account"
    val givenName: String get() = "Local"
    val familyName: String get() = "account"
    val photoUrl: Uri? get() = null
    val account: Account get() = Account(email, "com.google")

    internal companion object {
        fun local(idToken: String?) = GoogleSignInAccount(idToken)
    }
}
