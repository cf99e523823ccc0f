/*
 * Reports how many cameras the system camera service lists, or null instead of throwing when the
 * lookup or ID query fails, and exposes the Camera2 lens-facing constants for front and back
 * cameras.
 */
package app.camera

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

class CameraIdProvider(private val context: Context) {
    val cameraCount: Int?
        get() {
            return try {
                val cameraManager =
                    context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                cameraManager.cameraIdList.size
            } catch (e: Exception) {
                null
            }
        }

    val frontFacing: Int
        get() = CameraCharacteristics.LENS_FACING_FRONT

    val backFacing: Int
        get() = CameraCharacteristics.LENS_FACING_BACK
}
