/*
 * Splash activity that waits one second, then checks storage access and routes the user once it is
 * available. API 30+ needs all-files access; older versions need both read and write permissions.
 * Missing access is requested through PermissionActivity. With a stored password the user goes to
 * CalculatorActivity; without one, to WelcomeActivity with FROM_PAUSE and COMING_FROM copied from
 * the launching intent. A separate runnable polls a connectivity endpoint each second and, once
 * online, looks up userId in the Firebase "passwords" node. All routing runs in MainScope
 * coroutines, and the delayed check and the polling share one Handler.
 */
package com.beldarex.hiderx.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.beldarex.hiderx.HiderUtils
import com.beldarex.hiderx.R
import com.simplemobiletools.filemanager.pro.PermissionActivity
import com.example.resources.ThemeUtils
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class HiderxSplashScreen : AppCompatActivity(), CoroutineScope {

    // Coroutine scope
    private val scope = MainScope()
    /**
     * Delegating to MainScope makes every bare launch in this class start on the main dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    // User and navigation state
    private var userId = ""
    private var password: String? = ""
    /**
     * Nullable because intent?.getBooleanExtra yields null when there is no intent.
     */
    private var fromPause: Boolean? = false
    var comingFrom: String? = ""

    // Handlers and dialogs
    private var handler: Handler? = null
    var dialog: AlertDialog? = null

    // Permission launcher
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // RESULT_OK is trusted as-is; hasStoragePermission is not re-run before routing.
            proceedWithPassword()
        } else {
            // Permission denied, finish the app
            finish()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ThemeUtils.wrapContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hiderx_splash_screen)

        // Delay the permission check to show splash screen briefly
        handler = Handler(Looper.getMainLooper())
        // The posted check can still be pending when the activity is destroyed, which is why
        // onDestroy clears the handler.
        handler?.postDelayed({
            checkPermissionAndProceed()
        }, 1000) // 1 second delay
    }

    override fun onDestroy() {
        // A null token removes every pending callback and message, including the delayed check and
        // any reposted runnable.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    fun checkPermissionAndProceed() {
        if (hasStoragePermission()) {
            // Permission granted, proceed with the app logic
            proceedWithPassword()
        } else {
            // Permission not granted, request permission using PermissionActivity
            requestStoragePermission()
        }
    }

    private fun proceedWithPassword() {
        password = HiderUtils.getStringPref(this, "PASS_WORD")
        // isEmpty is true for both null and "", so a missing preference and a blank one both go to
        // the welcome path.
        if (TextUtils.isEmpty(password)) {
            fromPause = intent?.getBooleanExtra("FROM_PAUSE", false)
            comingFrom = intent?.getStringExtra("COMING_FROM")
            welcomeOrSetUpScreen()
        } else {
            startCalculator()
        }
    }

    private fun hasStoragePermission(): Boolean {
        // Below API 30 both permissions must be granted; holding only READ_EXTERNAL_STORAGE
        // returns false.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+ (API 30+)
            Environment.isExternalStorageManager()
        } else {
            // Android 10 and below
            ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        applicationContext,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun requestStoragePermission() {
        // Launch the PermissionActivity in STORAGE_PERMISSION mode
        val intent = Intent(this, PermissionActivity::class.java).apply {
            putExtra("STORAGE_PERMISSION", true)
        }
        permissionLauncher.launch(intent)
    }

    private var runnable = Runnable {
        launch {
            var isConnected = false
            // The flag stays false unless the reply is exactly 204 with a zero-length body. A 200
            // page or a redirect counts as offline, and an IOException is swallowed.
            val connectivityCheck = async(Dispatchers.IO) {
                try {
                    val url = URL("http://clients3.google.com/generate_204")
                    val connection = url.openConnection() as HttpURLConnection
                    isConnected = (connection.responseCode == HttpURLConnection.HTTP_NO_CONTENT && connection.contentLength == 0)
                } catch (e: IOException) {
                    // Treated as no connection
                }
            }
            // Waiting here guarantees isConnected is read only after the IO block has written it.
            connectivityCheck.await()

            if (isConnected) {
                dialog?.takeIf { it.isShowing }?.let {
                    it.dismiss()
                    dialog = null
                }
                checkPasswordsInDatabase()
                // Once online the loop stops: any pending repost is removed instead of queued.
                updateRunnableSchedule(false)
            } else {
                updateRunnableSchedule(true)
            }
        }
    }

    private fun updateRunnableSchedule(runAgain: Boolean) {
        if (runAgain) {
            // Offline, the runnable reposts itself every 1000 ms until a check succeeds or
            // onDestroy clears the handler.
            handler?.postDelayed(runnable, 1000)
        } else {
            handler?.removeCallbacks(runnable)
        }
    }

    private fun checkPasswordsInDatabase() {
        val database = FirebaseDatabase.getInstance()
        val myRef = database.getReference("passwords")

        // Only a success listener is attached, so a failed read leaves the splash screen showing
        // with no navigation.
        myRef.get().addOnSuccessListener { snapshot ->
            var userIdExists = false

            for (childSnapshot in snapshot.children) {
                if (childSnapshot.key == userId) {
                    userIdExists = true

                    // The matching child is fetched again by key, and its result arrives later in
                    // onPasswordLoaded.
                    myRef.child(childSnapshot.key!!).get()
                        .addOnSuccessListener {
                            onPasswordLoaded(it)
                        }
                }
            }

            // This runs right after the loop, before any nested fetch returns, and only when no
            // key equalled userId.
            if (!userIdExists) {
                welcomeOrSetUpScreen()
            }
        }
    }

    private fun onPasswordLoaded(snapshot: DataSnapshot) {
        // Takes the first child's value. The user node must have at least one child, because
        // elementAt(0) throws on an empty sequence.
        password = snapshot.children.elementAt(0).value?.toString()
        if (TextUtils.isEmpty(password)) {
            welcomeOrSetUpScreen()
        } else {
            // Caching the password makes the next launch take the local branch of
            // proceedWithPassword.
            HiderUtils.setStringPref(this, "PASS_WORD", password)
            startCalculator()
        }
    }

    private fun startCalculator() {
        launch {
            withContext(Dispatchers.Main) {
                val intent = Intent(this@HiderxSplashScreen, CalculatorActivity::class.java).apply {
                    putExtra("SET_PASS_WORD_EXTRA", true)
                }
                startActivity(intent)
                overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
                // Finishing removes the splash from the back stack, so Back does not return to it.
                finish()
            }
        }
    }

    fun welcomeOrSetUpScreen() {
        launch {
            withContext(Dispatchers.Main) {
                val intent = Intent(this@HiderxSplashScreen, WelcomeActivity::class.java).apply {
                    putExtra("FROM_PAUSE", fromPause)
                    // For a null comingFrom, toString() sends the literal string "null", not an
                    // absent extra.
                    putExtra("COMING_FROM", comingFrom.toString())
                }
                startActivity(intent)
                overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
                finish()
            }
        }
    }

}
