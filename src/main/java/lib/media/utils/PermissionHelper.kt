/*
 * One shared instance, checker, answers whether media can be read by checking all-files access
 * first, then the permission that the device's API level requires.
 */
package lib.media.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment

/** Whether the app may read the device's media files. */
class PermissionHelper private constructor() {
    fun isGranted(context: Context): Boolean = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager() -> true
        // On Android 13 and later only the video permission is checked; e.g. a grant for images
        // alone gives false.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> context.checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED
        else -> context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    companion object {
        @JvmField val checker = PermissionHelper()
    }
}
