/*
 * Storage helpers on Context: permission checks by id, USB presence, the roots of mounted volumes,
 * and the configured internal and SD card paths without trailing slashes.
 */
package contextutils

import activities.SimpleActivity.Companion.PERMISSION_READ_STORAGE
import activities.SimpleActivity.Companion.PERMISSION_STORAGE
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import androidx.core.content.ContextCompat
import com.simplemobiletools.filemanager.pro.helpers.Config

/** Id 2 is storage: all-files access from Android 11, else the write permission. */
fun Context.hasPermission(id: Int): Boolean = when {
    // From Android 11 on, only all-files access counts; the write permission is not consulted.
    id == PERMISSION_STORAGE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> Environment.isExternalStorageManager()
    id == PERMISSION_STORAGE -> ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    // Read access is checked against the runtime permission on every version; any other id yields
    // false.
    id == PERMISSION_READ_STORAGE -> ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    else -> false
}

/** True when a USB device is attached. */
fun Context.hasOTG() = (getSystemService(Context.USB_SERVICE) as? UsbManager)?.deviceList?.isNotEmpty() == true

/** The mounted storage volumes' root folders. */
fun Context.getStorageDirectories(callback: (Array<String>) -> Unit) {
    val sm = getSystemService(Context.STORAGE_SERVICE) as StorageManager
    // Volumes that are unmounted or have no directory are dropped; the callback runs once,
    // synchronously, with an array that may be empty.
    callback(sm.storageVolumes.filter { it.state == Environment.MEDIA_MOUNTED }.mapNotNull { it.directory?.absolutePath }.toTypedArray())
}

/**
 * trimEnd removes every trailing slash, so "/storage/emulated/0/" becomes "/storage/emulated/0",
 * and "/" becomes empty.
 */
fun Context.getInternalStoragePath() = Config.newInstance(this).internalStoragePath.trimEnd('/')
fun Context.getSDCardPath() = Config.newInstance(this).sdCardPath.trimEnd('/')
