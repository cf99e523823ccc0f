/*
 * Drives a still capture through a state machine kept in the preview's mCaptureMode, fed by both
 * partial and complete capture results. Mode 3 waits for autofocus to lock, then captures at once
 * or, if exposure has not converged, runs the precapture sequence; mode 4 waits for precapture to
 * start and moves to mode 5; mode 5 captures once precapture is no longer active.
 */
package app.camera

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import com.beldarex.hiderx.camera.CameraPreview

/**
 * A [CameraCaptureSession.CaptureCallback] that drives the still capture sequence from the
 * focus and exposure states reported in capture results.
 */
class CaptureStateCallback(private val preview: CameraPreview) : CameraCaptureSession.CaptureCallback() {
    /**
     * Processes the result of the capture according to the current [mCaptureMode].
     *
     * @param result The result of the capture.
     */
    fun processResult(result: CaptureResult) {
        with(preview) {
            // 3: waiting for the focus lock, 4: waiting for precapture, 5: waiting for precapture to end
            when (mCaptureMode) {
                3 -> {
                    val afState = result.get(CaptureResult.CONTROL_AF_STATE)

                    // Other focus states match no branch, so the mode stays 3 and the next result
                    // is checked.
                    when (afState) {
                        null -> {
                            captureStillPicture()
                        }

                        CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED, CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED -> {
                            val autoExposure = result.get(CaptureResult.CONTROL_AE_STATE)

                            // A missing exposure state counts as converged, so capture goes ahead
                            // without precapture.
                            if (autoExposure != null && autoExposure != CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                                runPrecaptureSequence()
                            } else {
                                captureStillPicture()
                            }
                        }
                    }
                }

                4 -> {
                    val autoExposure = result.get(CaptureResult.CONTROL_AE_STATE)

                    // FLASH_REQUIRED is accepted too, as exposure may report it instead of
                    // PRECAPTURE.
                    if (autoExposure == null || autoExposure == CaptureResult.CONTROL_AE_STATE_PRECAPTURE || autoExposure == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED) {
                        mCaptureMode = 5
                    }
                }

                5 -> {
                    val autoExposure = result.get(CaptureResult.CONTROL_AE_STATE)

                    if (autoExposure == null || autoExposure != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                        captureStillPicture()
                    }
                }
            }
        }

    }

    override fun onCaptureProgressed(
        session: CameraCaptureSession, request: CaptureRequest,
        partialResult: CaptureResult
    ) {
        // Partial results are checked too, so a state change is acted on as soon as it appears.
        processResult(partialResult)
    }

    override fun onCaptureCompleted(
        session: CameraCaptureSession, request: CaptureRequest,
        result: TotalCaptureResult
    ) {
        processResult(result)
    }

}
