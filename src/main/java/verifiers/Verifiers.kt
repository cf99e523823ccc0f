/*
 * Single-method checks for a runtime permission and for a camera, each with an of(context) factory
 * answering through the platform; as fun interfaces, either can also be made from a lambda.
 */
package verifiers

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Whether the app holds a runtime permission. */
fun interface PermissionVerifier {
    fun verify(permission: String): Boolean

    companion object {
        fun of(context: Context) = PermissionVerifier {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }
}

/** Whether the device has a camera. */
fun interface CameraPresenceVerifier {
    fun verify(): Boolean

    companion object {
        fun of(context: Context) = CameraPresenceVerifier {
            // FEATURE_CAMERA_ANY counts a front or an external camera too.
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
        }
    }
}
