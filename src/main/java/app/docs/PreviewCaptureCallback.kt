/*
 * Drives the still-capture sequence of a CameraPreviewDocScanner from camera capture results,
 * using preview.mState as the current step. Both partial and complete results go through
 * handleCaptureResult, so a step can advance on whichever result first carries the needed focus or
 * exposure state. States other than 3, 4 and 5 are ignored.
 */
package app.docs

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import com.torvefen.docskanner.CameraPreviewDocScanner

class PreviewCaptureCallback(private val preview: CameraPreviewDocScanner) : CameraCaptureSession.CaptureCallback() {

    fun handleCaptureResult(result: CaptureResult) {
        val state = preview.mState
        if (state == 3) {
            // Waiting for the focus to lock.
            val af = result[CaptureResult.CONTROL_AF_STATE]
            // When the result has no autofocus state, the picture is taken at once. Autofocus
            // states other than the two locked ones leave mState unchanged, so a later result is
            // checked again.
            if (af == null) {
                preview.captureStillPicture()
            } else if (af == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                    || af == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED) {
                val ae = result[CaptureResult.CONTROL_AE_STATE]
                // A missing exposure state is treated like a converged one, and the picture is
                // taken without a precapture sequence.
                if (ae != null && ae != CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                    preview.runPrecaptureSequence()
                } else {
                    preview.captureStillPicture()
                }
            }
        } else if (state == 4) {
            // Waiting for the precapture sequence to start.
            val ae = result.get(CaptureResult.CONTROL_AE_STATE)
            if (ae == null || ae == CaptureResult.CONTROL_AE_STATE_PRECAPTURE
                    || ae == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED) {
                preview.mState = 5
            }
        } else if (state == 5) {
            // Waiting for the precapture sequence to finish.
            val ae = result.get(CaptureResult.CONTROL_AE_STATE)
            // The wait ends on any exposure state other than PRECAPTURE, or when there is none.
            if (ae == null || ae != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                preview.captureStillPicture()
            }
        }
    }

    override fun onCaptureProgressed(
            session: CameraCaptureSession,
            request: CaptureRequest,
            partialResult: CaptureResult
    ) {
        handleCaptureResult(partialResult)
    }

    override fun onCaptureCompleted(
            session: CameraCaptureSession,
            request: CaptureRequest,
            result: TotalCaptureResult
    ) {
        handleCaptureResult(result)
    }
}
