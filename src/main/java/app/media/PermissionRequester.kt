/*
 * Requests the location, Bluetooth and nearby Wi-Fi permissions the running SDK level needs,
 * through an in-app authorize dialog or a dialog that leads to app settings. It runs a stored
 * callback once nothing is denied. Both launchers are registered at construction, so the object
 * must be created before the caller starts, as the Activity Result API requires. Each permission
 * result loops back into requestPermissions, which checks again and either runs the pending action
 * or prompts again. Returning from settings runs the action only if nothing is still denied.
 */
package app.media

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import shareit.sharekar.midrop.easyshare.copydata.R

class PermissionRequester(
    caller: ActivityResultCaller,
    private val activityProvider: () -> FragmentActivity?
) {
    private val permissionLauncher = caller
        .registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { onPermissionsResult(it) }

    private val settingsLauncher = caller
        .registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onSettingsResult(it) }

    /**
     * Set by requestPermissionsThen and cleared before it runs; requestPermissions alone runs it
     * only if one is stored.
     */
    private var pendingAction: (() -> Unit)? = null

    fun requestPermissions() {
        val activity = activityProvider() ?: return
        val denied = getDeniedPermissions()

        if (denied.isEmpty()) {
            runPendingAction()
            return
        }

        // If a rationale is expected for at least one denied permission, the authorize dialog
        // relaunches the request; otherwise the user is offered app settings.
        val needRationale = denied.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
        if (needRationale) {
            PermissionDialogs.showAuthorizeDialog(activity) { launchPendingAfterRationale(denied) }
        } else {
            // Location wording wins whenever a location permission is among those denied, even
            // alongside Bluetooth ones.
            val message = if (denied.any { it in locationPermissions() }) {
                R.string.location_permission_denied_message
            } else {
                R.string.permission_denied_message
            }
            PermissionDialogs.showSettingsDialog(activity, message) { openAppSettings(activity) }
        }
    }

    fun requestPermissionsThen(onGranted: () -> Unit) {
        pendingAction = onGranted
        // pendingAction is stored before the activity check, so with no activity the callback
        // stays pending for a later grant.
        val activity = activityProvider() ?: return
        val denied = getDeniedPermissions()

        if (denied.isEmpty()) {
            pendingAction = null
            onGranted()
            return
        }

        // Unlike requestPermissions, this always shows the authorize dialog first, without
        // checking rationale.
        PermissionDialogs.showAuthorizeDialog(activity) { launchPending(denied) }
    }

    fun getDeniedPermissions(): List<String> {
        val activity = activityProvider() ?: return emptyList()
        return getAllPermissions().filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
    }

    fun getAllPermissions(): List<String> {
        val permissions = mutableListOf<String>()
        permissions.addAll(locationPermissions())
        // On API 33 the list holds fine location, three Bluetooth permissions and
        // NEARBY_WIFI_DEVICES, five in all; below API 31 it has one location permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions.add("android.permission.BLUETOOTH_ADVERTISE")
            permissions.add("android.permission.BLUETOOTH_CONNECT")
            permissions.add("android.permission.BLUETOOTH_SCAN")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add("android.permission.NEARBY_WIFI_DEVICES")
        }
        return permissions
    }

    private fun locationPermissions(): List<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) listOf(Manifest.permission.ACCESS_FINE_LOCATION)
        else listOf(Manifest.permission.ACCESS_COARSE_LOCATION)

    private fun launchPending(permissions: List<String>) {
        permissionLauncher.launch(permissions.toTypedArray())
    }

    private fun launchPendingAfterRationale(permissions: List<String>) {
        permissionLauncher.launch(permissions.toTypedArray())
    }

    private fun onPermissionsResult(result: Map<String, Boolean>) {
        // The result map is ignored; state is read again from the system, which may prompt again
        // while anything is still denied.
        requestPermissions()
    }

    private fun openAppSettings(activity: FragmentActivity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.parse("package:${activity.packageName}")
        settingsLauncher.launch(intent)
    }

    private fun onSettingsResult(result: ActivityResult) {
        if (getDeniedPermissions().isEmpty()) runPendingAction()
    }

    /** Clears the pending action before running it, so it runs at most once. */
    private fun runPendingAction() {
        val action = pendingAction
        pendingAction = null
        action?.invoke()
    }
}
