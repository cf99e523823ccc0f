/*
 * Handles camera device lifecycle events for a CameraPreview: opening stores the device and starts
 * the preview, while disconnect or error closes and clears it; each then reports the open state to
 * the activity.
 */
package app.camera

import android.hardware.camera2.CameraDevice
import com.beldarex.hiderx.camera.CameraPreview

class CameraDeviceStateCallback(private val preview: CameraPreview) : CameraDevice.StateCallback() {

    override fun onDisconnected(cameraDevice: CameraDevice) {
        with(preview) {
            // Released first in all three callbacks, so success and failure both free the lock.
            cameraOpenCloseLock.release()
            cameraDevice.close()
            setCurrentCameraDevice(null)
            mActivity.onCameraStateChanged(false)
        }
    }

    override fun onError(cameraDevice: CameraDevice, error: Int) {
        with(preview) {
            cameraOpenCloseLock.release()
            cameraDevice.close()
            setCurrentCameraDevice(null)
            mActivity.onCameraStateChanged(false)
        }
    }

    override fun onOpened(cameraDevice: CameraDevice) {
        with(preview) {
            cameraOpenCloseLock.release()
            setCurrentCameraDevice(cameraDevice)
            startPreview()
            mActivity.onCameraStateChanged(true)
        }
    }
}
