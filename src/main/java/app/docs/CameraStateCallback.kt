/*
 * Reacts to the lifecycle of the camera device for a CameraPreviewDocScanner. On open it stores
 * the device, starts the preview session and reports the camera as available. On disconnect or
 * error it closes the device, clears the stored reference and reports it as unavailable.
 */
package app.docs

import android.hardware.camera2.CameraDevice
import com.torvefen.docskanner.CameraPreviewDocScanner

class CameraStateCallback(private val preview: CameraPreviewDocScanner) : CameraDevice.StateCallback() {

    override fun onDisconnected(cameraDevice: CameraDevice) {
        // Each callback releases mCameraOpenCloseLock first, so the lock is freed however the open
        // ends.
        preview.mCameraOpenCloseLock.release()
        cameraDevice.close()
        preview.mCameraDevice = null
        preview.mActivity.onCameraAvailable(false)
    }

    override fun onError(cameraDevice: CameraDevice, error: Int) {
        preview.mCameraOpenCloseLock.release()
        cameraDevice.close()
        preview.mCameraDevice = null
        preview.mActivity.onCameraAvailable(false)
    }

    override fun onOpened(cameraDevice: CameraDevice) {
        preview.mCameraOpenCloseLock.release()
        preview.mCameraDevice = cameraDevice
        preview.createPreviewSession()

        preview.mActivity.onCameraAvailable(true)
    }
}
