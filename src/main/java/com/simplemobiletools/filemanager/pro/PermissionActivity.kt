/*
 * Asks the user for storage access and finishes with RESULT_OK once it is held. On Android 11 (R)
 * and above the button opens the system all-files-access settings through an activity result
 * launcher. On return the callback re-checks Environment.isExternalStorageManager instead of
 * reading the result code. Below R it requests read and write storage as runtime permissions under
 * request code 23, and onRequestPermissionsResult checks both. On denial either path sets
 * deniedOnce and relabels the button with the open_settings string. The theme context is wrapped
 * before attachment and the theme is applied before super.onCreate.
 */
package com.simplemobiletools.filemanager.pro

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.example.resources.EventTracker
import com.example.resources.ThemeUtils
import com.next.gen.sdk.AsdFmEvents
import com.simplemobiletools.filemanager.pro.databinding.ActivityPermissionBinding

class PermissionActivity : AppCompatActivity() {
    /**
     * Request code matched in onRequestPermissionsResult to recognise the storage request.
     */
    private val  STORAGE_PERMISSION = 23
    private val binding: ActivityPermissionBinding by lazy { ActivityPermissionBinding.inflate(layoutInflater) }
    val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    var deniedOnce = false

    /**
     * Routes the base context through ThemeUtils.wrapContext before it is attached, so resource
     * lookups go through the wrapped context.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ThemeUtils.wrapContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Any Throwable from tracking or loading the image is swallowed, so the permission button
        // still gets wired up.
        try {
            EventTracker.getInstance(this)
                .trackEvent("on_permission", emptyMap())
            val bgDrawable = R.drawable.permission_activity
            binding.permissionBigimage.setImageResource(bgDrawable)
        } catch (_: Throwable) { }
        binding.allowTag.setOnClickListener {
            AsdFmEvents.track(this@PermissionActivity.applicationContext, "on_permission_event", mapOf("action" to "click_open"))
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                try {
                    // If access is already granted, the click only logs the event and the screen
                    // stays open without a result.
                    if (!Environment.isExternalStorageManager()) {
                        val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                        intent.addCategory("android.intent.category.DEFAULT")
                        // The package URI points the settings screen at this app's own entry.
                        intent.setData(Uri.parse(java.lang.String.format("package:%s", this@PermissionActivity.packageName)))
                        permissionAccessLauncher.launch(intent)
                    }
                }catch (e : Exception){
                    // Fallback for when the per-app intent cannot be launched: it opens the
                    // general all-files-access list without package data, and a second failure is
                    // ignored.
                    try {
                        val intent = Intent()
                        intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                        permissionAccessLauncher.launch(intent)
                    }catch (_ : Exception){}
                }
            }else {
                ActivityCompat.requestPermissions(this@PermissionActivity, permissions, STORAGE_PERMISSION)
            }
        }
    }

    /**
     * Registered in a property initializer so that registration happens during construction,
     * before the activity is started, as the result API requires.
     */
    private var permissionAccessLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    AsdFmEvents.track(this@PermissionActivity.applicationContext, "on_permission_event", mapOf("action" to "grant"))
                    setResult(RESULT_OK)
                    finish()
                }else {
                    deniedOnce = true
                    binding.allowTag.text = getString(R.string.open_settings)
                }
            }

        }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when(requestCode){
            STORAGE_PERMISSION-> {
                // Reads the current permission state instead of grantResults, and both permissions
                // must be granted to finish with RESULT_OK.
                if (ContextCompat.checkSelfPermission(this.applicationContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    (ContextCompat.checkSelfPermission(this.applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)){
                    AsdFmEvents.track(this@PermissionActivity.applicationContext, "on_permission_event", mapOf("action" to "grant"))
                    setResult(RESULT_OK)
                    finish()
                }else {
                    deniedOnce = true
                    binding.allowTag.text = getString(R.string.open_settings)
                }
            }
        }
    }
}
