/*
 * Links a Google account for Drive use: tapping gDrive checks connectivity, shows a loading dialog
 * and starts Google Sign-In, which asks for an ID token, the email address, the profile and a
 * Drive file scope. If an account is already signed in, the screen goes straight to
 * SignInActivity; otherwise the sign-in screen runs under request code 100, and onActivityResult
 * passes its result to handleSignInResult. That method signs into Firebase with the returned ID
 * token and then opens SignInActivity. mGoogleSignInClient is built in onCreate and stays null if
 * that setup throws, in which case a tap launches no sign-in screen.
 */
package com.simplemobiletools.filemanager.pro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.example.resources.R
import com.example.resources.RemoteConfigUtils
import com.example.resources.ThemeUtils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.simplemobiletools.filemanager.pro.databinding.ActivityAddDriveBinding

import app.data.LoadingDialog

class AddDriveActivity : AppCompatActivity() {
    private lateinit var auth: FirebaseAuth
    private lateinit var binding: ActivityAddDriveBinding

    private var mProgressDialog: LoadingDialog? = null

    /**
     * The activity's resources come from the context that ThemeUtils returns, which is attached
     * before anything else in the activity runs.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ThemeUtils.wrapContext(newBase))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and inflation, so the views created below use
        // it.
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        binding = ActivityAddDriveBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Any failure here is swallowed, which leaves mGoogleSignInClient null so that signIn
        // starts no intent.
        try {
            auth = FirebaseAuth.getInstance()
            val serverClientId = RemoteConfigUtils.getServerClientId(this)
            val gso =
                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(serverClientId)
                    .requestEmail()
                    .requestScopes(Scope("https://www.googleapis.com/auth/drive.file"))
                    .requestId()
                    .requestProfile()
                    .build()

            mGoogleSignInClient = GoogleSignIn.getClient(this, gso)
        } catch (e: Throwable) {

        }

        binding.gDrive.setOnClickListener {
            // When offline, neither the loading dialog nor sign-in runs; only the no-internet
            // layout dialog is shown.
            if (ThemeUtils.isNetworkAvailable(this@AddDriveActivity)) {
                showDialog()
                signIn()
            } else {
                ThemeUtils.showLayoutDialog(
                    this@AddDriveActivity,
                    R.layout.no_internet_layout
                )
            }
        }

        binding.backBtnTop.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * The dialog is created only while the activity is alive and can be cancelled by back or an
     * outside touch; any exception from showing it is ignored.
     */
    private fun showDialog() {
        try {
            if (ThemeUtils.isActivityAlive(this)) {
                mProgressDialog = LoadingDialog(this).apply {
                    setCancelable(true)
                    setCanceledOnTouchOutside(true)
                    show()
                }
            }
        } catch (_: Exception) {

        }
    }

    /**
     * The dismiss call is skipped when the activity is no longer alive or the dialog is not
     * showing.
     */
    private fun dismissDialog() {
        if (ThemeUtils.isActivityAlive(this)) {
            mProgressDialog?.takeIf { it.isShowing }?.dismiss()
        }
    }

    var mGoogleSignInClient: GoogleSignInClient? = null
    private fun signIn() {
        // runCatching discards any exception thrown by the sign-in steps, so a failure here
        // produces no message.
        runCatching {
            val lastAccount = GoogleSignIn.getLastSignedInAccount(this)
            if (lastAccount == null) {
                val signInIntent: Intent? = mGoogleSignInClient?.signInIntent
                if (signInIntent != null) {
                    startActivityForResult(signInIntent, 100)
                }
                // The dialog closes right after the sign-in screen is launched, not when its
                // result arrives; it also closes when no intent was available.
                dismissDialog()
            } else {
                dismissDialog()
                startActivity(Intent(this, SignInActivity::class.java))
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 100, the code that signIn uses, is handled here; other results reach
        // only the superclass.
        if (requestCode == 100) {
            val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            Log.d("@26april", "101")
            // getResult throws ApiException when sign-in failed or was cancelled, and the catch
            // below then skips both the Firebase step and navigation; the Firebase sign-in itself
            // runs asynchronously and is not awaited.
            firebaseAuthWithGoogle(completedTask.getResult(ApiException::class.java).idToken)
            // The account is read from the last-signed-in store rather than from the task result.
            val account = GoogleSignIn.getLastSignedInAccount(this)

            if (account != null) {
                val personName = account.displayName
                val personGivenName = account.givenName
                val personFamilyName = account.familyName
                val personEmail = account.email
                val personId = account.id
                val personPhoto = account.photoUrl
                startActivity(Intent(this, SignInActivity::class.java))
                finish()
                // A missing email shows as the text "null", because a null value interpolated into
                // a Kotlin string template becomes "null".
                Toast.makeText(
                    this,
                    "$personEmail",
                    Toast.LENGTH_LONG
                ).show()
            }
        } catch (e: ApiException) {
            Log.d("@26april", "129  $e")
        }
    }

    private fun firebaseAuthWithGoogle(idToken: String?) {
        // No access token is passed, so the credential is built from the ID token alone.
        val credential: AuthCredential = GoogleAuthProvider.getCredential(idToken, null)
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    auth.currentUser
                }
            }
    }


}
