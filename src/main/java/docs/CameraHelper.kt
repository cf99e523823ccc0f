package docs

import android.content.Context
import app.camera.CameraIdProvider

/** The device's cameras: how many there are and the facing value that marks the back one. */
class CameraHelper(context: Context) {
    private val ids = CameraIdProvider(context)

    fun getCountOfCameras(): Int? = ids.cameraCount

    fun getBackCameraId(): Int = ids.backFacing
}
