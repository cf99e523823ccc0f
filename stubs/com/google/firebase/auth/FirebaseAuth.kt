// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which is not served
// here. No server is reached: signing in with a credential gives a local user at once.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAuth private constructor() {
    /** The user signed in in this process, or null. */
    @Volatile var currentUser: FirebaseUser? = null
        private set

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val user = FirebaseUser("local-" + credential.provider, credential.provider)
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    companion object {
        private val instance = FirebaseAuth()
        @JvmStatic fun getInstance(): FirebaseAuth = instance
    }
}

/** A credential of an identity provider. */
open class AuthCredential(val provider: String)

/** The outcome of a sign-in. */
class AuthResult(val user: FirebaseUser?)

/** A signed-in user of this process. */
class FirebaseUser(val uid: String, val providerId: String)

/** Credentials of Google sign-in. */
object GoogleAuthProvider {
    const val PROVIDER_ID = "google.com"
    @JvmStatic fun getCredential(idToken: String?, accessToken: String?): AuthCredential = AuthCredential(PROVIDER_ID)
}
